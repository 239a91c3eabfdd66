/*
 * Start screen with two level buttons. Each button opens MainActivity with an int "nivel" extra of
 * 1 or 2, and nothing else is passed along.
 */
package es.telvalix.tablas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The start: level 1 or level 2 starts the quiz with that "nivel" extra.
 */
public class Inicio extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inicio);

		Button nivel1 = findViewById(R.id.nivel1);
		Button nivel2 = findViewById(R.id.nivel2);
		nivel1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				empezar(1);
			}
		});
		nivel2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				empezar(2);
			}
		});
	}

	/**
	 * Nothing here calls finish, so this screen stays behind the quiz on the back stack.
	 */
	private void empezar(int nivel) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("nivel", nivel);
		startActivity(intent);
	}
}
