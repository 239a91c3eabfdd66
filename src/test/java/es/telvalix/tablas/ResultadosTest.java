/*
 * Starts Resultados directly with 3 right, 2 wrong and a score of 40. It checks that each label
 * shows its name, a colon and the matching value.
 */
package es.telvalix.tablas;

import static es.telvalix.tablas.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

	@Test
	public void showsTheTotalsItIsHanded() {
		// score is put as a long because Resultados reads it with getLong.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultados.class)
				.putExtra("correctAnswers", 3).putExtra("wrongAnswers", 2).putExtra("score", 40L);
		Resultados resultados = Robolectric.buildActivity(Resultados.class, intent).setup().get();
		// The expected labels are the Spanish texts Correctas, Incorrectas and Puntuación.
		assertEquals("Correctas: 3", text(resultados, R.id.correctas));
		assertEquals("Incorrectas: 2", text(resultados, R.id.incorrectas));
		assertEquals("Puntuación: 40", text(resultados, R.id.puntuacion));
	}
}
