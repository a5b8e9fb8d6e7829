/*
 * Runs a timed colour round. onCreate draws the first colour and starts a 30-second
 * CountDownTimer. Every tap on one of the three buttons is scored against vari and draws a new
 * colour. The timer's onFinish calls lopeta, which hands the credits back to the caller as result
 * code 99 with the extra "gamble_rahat".
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

/**
 * Minigame: for 30 seconds, tap the button of the diamond's colour. A right tap adds a point, a
 * wrong one takes a point away, and each point is worth 10 credits.
 */
public class Color_tap extends Activity implements View.OnClickListener {

	private ImageView timantti;
	private TextView kello_naytto;
	/**
	 * The diamond's colour, the same image levels as in pick_one: 1 yellow, 2 red, 3 blue.
	 */
	private int vari;
	private int pisteet = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_tap);

		timantti = (ImageView)findViewById(R.id.color_tap_diamond);
		findViewById(R.id.yellow_button).setOnClickListener(this);
		findViewById(R.id.red_button).setOnClickListener(this);
		findViewById(R.id.blue_button).setOnClickListener(this);

		kello_naytto = (TextView)findViewById(R.id.color_tap_timer);
		kello_naytto.setTypeface(Typeface.createFromAsset(getAssets(), "font2.ttf"));
		kello_naytto.setTextColor(Color.BLACK);
		kello_naytto.setText(Integer.toString(30));

		arvoVari();

		new CountDownTimer(30000, 1000) {
			public void onTick(long millisUntilFinished) {
				kello_naytto.setText(Integer.toString((int) (millisUntilFinished / 1000)));
			}

			public void onFinish() {
				lopeta();
			}
		}.start();
	}

	public void arvoVari() {
		// nextInt(3) gives 0 to 2, so vari is 1 to 3, matching the button numbers in onClick; the
		// same colour may come twice in a row.
		vari = new Random().nextInt(3) + 1;
		timantti.setImageLevel(vari);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for any other view, which never equals vari and so counts as a wrong tap.
		int painettu = 0;
		switch (v.getId()) {
			case R.id.yellow_button:
				painettu = 1;
				break;
			case R.id.red_button:
				painettu = 2;
				break;
			case R.id.blue_button:
				painettu = 3;
				break;
		}
		if (painettu == vari) {
			pisteet++;
		} else {
			pisteet--;
		}
		arvoVari();
	}

	public void lopeta() {
		// Points can go negative, so the sum is floored at 0. For example, 1 right and 3 wrong
		// taps give -2 points, which is -20 credits, paid as 0; 3 right and 2 wrong taps give 1
		// point, paid as 10.
		int rahat = pisteet * 10;
		if (rahat < 0) {
			rahat = 0;
		}
		Intent intent = new Intent();
		intent.putExtra("gamble_rahat", rahat);
		setResult(99, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the round cannot be left without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
