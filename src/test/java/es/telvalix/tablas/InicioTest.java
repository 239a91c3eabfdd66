/*
 * Clicks each level button in turn and checks that the started intent targets MainActivity and
 * carries that button's level.
 */
package es.telvalix.tablas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void eachButtonStartsTheQuizAtItsLevel() {
		Inicio inicio = Robolectric.setupActivity(Inicio.class);
		// Button ids are indexed by level minus one, so nivel1 pairs with 1 and nivel2 with 2.
		int[] botones = {R.id.nivel1, R.id.nivel2};
		for (int nivel = 1; nivel <= 2; nivel++) {
			inicio.findViewById(botones[nivel - 1]).performClick();
			// Taking the next started intent removes it, so the second pass sees only its own
			// click.
			Intent intent = shadowOf(inicio).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(nivel, intent.getExtras().getInt("nivel"));
		}
	}
}
