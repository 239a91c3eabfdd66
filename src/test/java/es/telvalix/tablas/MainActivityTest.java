/*
 * Tests the quiz screen, starting it as a user would: by clicking a level button on Inicio and
 * building MainActivity from the intent that click produced. They cover the five generated
 * questions, answer colours with the one-second pause, the countdown and its timeout, the hand-off
 * of totals to Resultados, the back confirmation, a screen qualifier's layout and the banner. Time
 * moves only when a test idles the main looper, so each delay is driven by hand. Where the
 * activity exposes no state, the tests reach it through reflection.
 */
package es.telvalix.tablas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so the back test can drive the same activity through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;

	/** Starts the quiz as the start screen does, through the level's button. */
	private MainActivity start(int boton) {
		Inicio inicio = Robolectric.setupActivity(Inicio.class);
		inicio.findViewById(boton).performClick();
		// Building from Inicio's own intent keeps the "nivel" extra exactly as the click set it;
		// setup runs the activity up to resumed and visible.
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(inicio).getNextStartedActivity()).setup();
		return controller.get();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by millis, running every message and timer due within
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The text of a TextView; ResultadosTest reads its totals with it too. */
	static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private static Button button(MainActivity quiz, int n) {
		// n is 1-based like getBuena, so n=1 gives answer1 and n=3 gives answer3.
		return quiz.findViewById(new int[] {R.id.answer1, R.id.answer2, R.id.answer3}[n - 1]);
	}

	private static int color(Button button) {
		// Assumes each answer button's background is a plain colour drawable; any other kind fails
		// this cast.
		return ((ColorDrawable)button.getBackground()).getColor();
	}

	/** The SoundPool behind the quiz's private SoundManager. */
	private static ShadowSoundPool soundPool(MainActivity quiz) throws Exception {
		// Reads MainActivity's sonido, then that object's sndPool, so renaming either field breaks
		// this helper.
		Field sonido = MainActivity.class.getDeclaredField("sonido");
		Field sndPool = SoundManager.class.getDeclaredField("sndPool");
		sonido.setAccessible(true);
		sndPool.setAccessible(true);
		return shadowOf((SoundPool)sndPool.get(sonido.get(quiz)));
	}

	@Test
	public void buildsFiveQuestionsForEachLevel() {
		int[] botones = {R.id.nivel1, R.id.nivel2};
		for (int nivel = 1; nivel <= 2; nivel++) {
			MainActivity quiz = start(botones[nivel - 1]);
			// Factors may go up to 5 on level 1 and up to 10 on level 2.
			int max = nivel == 1 ? 5 : 10;
			Set<Integer> lefts = new HashSet<>();
			Set<Integer> rights = new HashSet<>();
			for (int q = 0; q < 5; q++) {
				Preguntas pregunta = quiz.preguntas[q];
				// The prompt reads "a x b": "3 x 4" gives a=3 and b=4, so "12" must sit at the
				// 1-based index getBuena.
				String[] factors = pregunta.getCapital().split(" x ");
				int a = Integer.parseInt(factors[0]);
				int b = Integer.parseInt(factors[1]);
				assertTrue(a >= 1 && a <= max && b >= 1 && b <= max);
				lefts.add(a);
				rights.add(b);
				String[] options = {pregunta.getResUno(), pregunta.getResDos(), pregunta.getResTres()};
				assertEquals(String.valueOf(a * b), options[pregunta.getBuena() - 1]);
			}
			// Five distinct values per side means no left factor and no right factor repeats
			// across the five questions.
			assertEquals(5, lefts.size());
			assertEquals(5, rights.size());
			// Level 2 reaches past 5: ten distinct factors all at most 5 would come once in 63504 runs.
			assertTrue(nivel == 1 || Collections.max(lefts) > 5 || Collections.max(rights) > 5);
			// The first question is on screen right after setup: the counter, the prompt and the
			// button labels.
			assertEquals("Pregunta 1 de 5", text(quiz, R.id.info));
			assertEquals(quiz.preguntas[0].getCapital(), text(quiz, R.id.capital));
			assertEquals(quiz.preguntas[0].getResDos(), button(quiz, 2).getText().toString());
		}
	}

	@Test
	public void answeringMarksTheButtonsAndMovesOnAfterOneSecond() {
		MainActivity quiz = start(R.id.nivel1);
		int right = quiz.preguntas[0].getBuena();
		// A right answer turns its button green, counts once and disables all three buttons.
		button(quiz, right).performClick();
		assertEquals(Color.GREEN, color(button(quiz, right)));
		assertEquals(1, quiz.correctAnswers);
		for (int n = 1; n <= 3; n++) {
			assertFalse(button(quiz, n).isEnabled());
		}
		// One second later the next question shows, and the buttons are enabled again and back to
		// light grey.
		idle(1000);
		assertEquals("Pregunta 2 de 5", text(quiz, R.id.info));
		assertTrue(button(quiz, right).isEnabled());
		assertEquals(Color.LTGRAY, color(button(quiz, right)));

		right = quiz.preguntas[1].getBuena();
		// right % 3 + 1 always picks another button: 1 gives 2, 2 gives 3, 3 gives 1.
		int wrong = right % 3 + 1;
		button(quiz, wrong).performClick();
		assertEquals(Color.RED, color(button(quiz, wrong)));
		assertEquals(Color.GREEN, color(button(quiz, right)));
		assertEquals(1, quiz.wrongAnswers);
		assertEquals(1, quiz.correctAnswers);
		idle(1000);
		assertEquals("Pregunta 3 de 5", text(quiz, R.id.info));
	}

	@Test
	public void countdownShowsSecondsTicksFromTenAndTimesOutAsWrong() throws Exception {
		MainActivity quiz = start(R.id.nivel1);
		// At 2 s the seconds label reads 3'' and the progress bar 3.
		idle(2000);
		assertEquals("3''", text(quiz, R.id.tiempo));
		assertEquals(3, ((ProgressBar)quiz.findViewById(R.id.progressbar)).getProgress());
		// At 9.5 s no tick has played yet; by 10.5 s one has.
		idle(7500);
		assertFalse(soundPool(quiz).wasResourcePlayed(R.raw.tic));
		idle(1000);
		assertTrue(soundPool(quiz).wasResourcePlayed(R.raw.tic));
		// By 16 s the unanswered question has timed out, counted as wrong, and question 2 shows.
		idle(5500);
		assertEquals("Pregunta 2 de 5", text(quiz, R.id.info));
		assertEquals(1, quiz.wrongAnswers);
		// An answer in the last second moves on once, after its own second.
		idle(15500);
		button(quiz, quiz.preguntas[1].getBuena()).performClick();
		// Seeing question 3 rather than a later one means the timeout did not also advance the
		// quiz.
		idle(1000);
		assertEquals("Pregunta 3 de 5", text(quiz, R.id.info));
	}

	@Test
	public void fifthAnswerStartsResultadosWithTheTotals() {
		MainActivity quiz = start(R.id.nivel2);
		int correct = 0;
		for (int q = 0; q < 5; q++) {
			// Clicks buttons 1, 2, 3, 1, 2 in turn and uses getBuena to count how many of those
			// clicks were right.
			int n = q % 3 + 1;
			if (quiz.preguntas[q].getBuena() == n) {
				correct++;
			}
			button(quiz, n).performClick();
			idle(1000);
		}
		// After the fifth answer and its second, the quiz finishes and starts Resultados with the
		// totals.
		assertTrue(quiz.isFinishing());
		Intent intent = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Resultados.class.getName(), intent.getComponent().getClassName());
		assertEquals(correct, intent.getExtras().getInt("correctAnswers"));
		assertEquals(5 - correct, intent.getExtras().getInt("wrongAnswers"));
		// With these answers the score extra is expected as the long 0.
		assertEquals(0L, intent.getExtras().getLong("score"));
		// Building Resultados from this very intent checks the hand-off end to end.
		Resultados resultados = Robolectric.buildActivity(Resultados.class, intent).setup().get();
		assertEquals("Correctas: " + correct, text(resultados, R.id.correctas));
	}

	@Test
	public void backAsksFirstAndNothingFiresOnceDestroyed() {
		MainActivity quiz = start(R.id.nivel1);
		// Back goes straight to onKeyDown; the negative button closes the dialog and the quiz
		// keeps running.
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(quiz.isFinishing());

		// Answering first leaves a one-second move pending, so the teardown below checks that
		// neither it nor the countdown fires.
		button(quiz, 1).performClick();
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals("¿Seguro que quieres salir?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the positive click queued before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(quiz.isFinishing());
		// After teardown, 20 idle seconds must leave the seconds label unchanged and start no
		// activity.
		controller.pause().stop().destroy();
		String tiempo = text(quiz, R.id.tiempo);
		idle(20000);
		assertEquals(tiempo, text(quiz, R.id.tiempo));
		assertNull(shadowOf(quiz).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void fiveInchScreensGetTheLargerLayout() {
		MainActivity quiz = start(R.id.nivel1);
		// 64sp at this density; the prompt's text size must match it within half a pixel.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 64,
				quiz.getResources().getDisplayMetrics());
		assertEquals(size, ((TextView)quiz.findViewById(R.id.capital)).getTextSize(), 0.5f);
		assertEquals("Pregunta 1 de 5", text(quiz, R.id.info));
	}

	@Test
	public void showsTheAdBannerAndAnEmptyOptionsMenu() {
		MainActivity quiz = start(R.id.nivel1);
		// The layout's adView must inflate as an AdView.
		assertTrue(quiz.findViewById(R.id.adView) instanceof AdView);
		// A PopupMenu supplies a real empty Menu; the quiz must accept it and add no items.
		Menu menu = new PopupMenu(quiz, quiz.findViewById(R.id.capital)).getMenu();
		assertTrue(quiz.onCreateOptionsMenu(menu));
		assertEquals(0, menu.size());
	}
}
