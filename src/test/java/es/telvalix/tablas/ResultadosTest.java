package es.telvalix.tablas;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

	@Test
	public void showsTheTotalsItIsHanded() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultados.class)
				.putExtra("correctAnswers", 3).putExtra("wrongAnswers", 2).putExtra("score", 40L);
		Resultados resultados = Robolectric.buildActivity(Resultados.class, intent).setup().get();
		assertEquals("Correctas: 3", ((TextView)resultados.findViewById(R.id.correctas)).getText().toString());
		assertEquals("Incorrectas: 2", ((TextView)resultados.findViewById(R.id.incorrectas)).getText().toString());
		assertEquals("Puntuación: 40", ((TextView)resultados.findViewById(R.id.puntuacion)).getText().toString());
	}
}
