/*
 * Displays the payout values of six slot symbols, each passed as an int extra by the launching
 * intent, in its own TextView with the asset font. A tap on sulku_nappi finishes the activity.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class paytable extends Activity implements View.OnClickListener
 {
  private ImageView kiinni_nappi;

  public void onCreate(Bundle savedInstanceState)
   {
	super.onCreate(savedInstanceState); 
    setContentView(R.layout.paytable);

    // The launching intent must carry extras; getInt returns 0 for any key that is missing, so an
    // absent symbol shows as 0.
    Bundle extras = getIntent().getExtras();

    // saa symbolien arvot
	int mansikka = extras.getInt("mansikka");
    int noppa = extras.getInt("noppa");
    // The value shown in rypale_arvo is read from the key greippi, so the caller must put it under
    // that name.
    int rypale = extras.getInt("greippi");
    int apila = extras.getInt("apila");
    int timantti = extras.getInt("timantti");
    int sitruuna = extras.getInt("sitruuna");

    // asetetaan TV
    TextView t = null;

    // fontti
	Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
    
	// asettaa tekstin ja fontin
	t =  (TextView)findViewById(R.id.mansikka_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(mansikka));
	
	t =  (TextView)findViewById(R.id.sitruuna_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(sitruuna));
	
	t =  (TextView)findViewById(R.id.rypale_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(rypale));	
	
	t =  (TextView)findViewById(R.id.noppa_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(noppa));
	
	t =  (TextView)findViewById(R.id.apila_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(apila));
	
	t =  (TextView)findViewById(R.id.timantti_arvo);
	t.setTypeface(tf);
	t.setText(Integer.toString(timantti));

	kiinni_nappi = (ImageView)findViewById(R.id.sulku_nappi);
	kiinni_nappi.setOnClickListener(this);
   }

  @Override
  public void onClick(View v) {
		// Only sulku_nappi is handled; clicks on any other view fall through the switch and do
		// nothing.
		switch (v.getId()) {

			case R.id.sulku_nappi:
				finish();
				break;
			}
		}
}
