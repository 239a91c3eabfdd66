/*
 * Shows three totals read from the starting intent's extras. Each total is shown as a localised
 * label, ": " and the value.
 */
package es.telvalix.tablas;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the totals that MainActivity.endQuiz hands over: right and wrong answers and the score.
 */
public class Resultados extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resultados);

		// The extras must hold int correctAnswers, int wrongAnswers and long score; a key that is
		// absent reads as 0.
		Bundle extras = getIntent().getExtras();
		TextView correctas = findViewById(R.id.correctas);
		TextView incorrectas = findViewById(R.id.incorrectas);
		TextView puntuacion = findViewById(R.id.puntuacion);
		correctas.setText(getResources().getString(R.string.correctas) + ": " + extras.getInt("correctAnswers"));
		incorrectas.setText(getResources().getString(R.string.incorrectas) + ": " + extras.getInt("wrongAnswers"));
		// score is read with getLong, so the sender must put it as a long.
		puntuacion.setText(getResources().getString(R.string.puntuacion) + ": " + extras.getLong("score"));
	}
}
