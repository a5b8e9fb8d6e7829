/*
 * Shows the unlock_text view in the asset font. Tapping sulku_nappi closes the activity; other
 * clicks are ignored.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class unlocks extends Activity implements View.OnClickListener
 {
  private ImageView kiinni_nappi;

  public void onCreate(Bundle savedInstanceState)
   {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.unlocks);

    // asetetaan TV
    TextView t = null;

    // fontti
	Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
    
	// asettaa fontin
	t = (TextView)findViewById(R.id.unlock_text);
	t.setTypeface(tf);
	kiinni_nappi = (ImageView)findViewById(R.id.sulku_nappi);
	kiinni_nappi.setOnClickListener(this);
   }

  public void onClick(View v) {
		// Only sulku_nappi is handled; any other clicked view does nothing.
		switch (v.getId()) {
			case R.id.sulku_nappi:
				finish();
				break;
			}
		}
}
