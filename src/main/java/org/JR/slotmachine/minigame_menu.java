/*
 * Shows a menu of minigame buttons and hands the player's choice back to the activity that started
 * it. Each game button sets its own result code and finishes, so the caller can tell the choice
 * from the code alone. The instructions button opens a dialog and the rate button opens the store
 * listing. Neither of them closes the menu. The pressed flag makes the first game choice final, so
 * once one is made every later click is ignored while the activity finishes.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class minigame_menu extends Activity implements View.OnClickListener {
	 
	static final int REQ_CODE = 1;
	private ImageView freespins;
	private ImageView instructions;
	private ImageView colortap;
	private ImageView fastfinger;
	private ImageView rate_button;
	private ImageView kiinni_nappi;
	private ImageView pick_one;
	/**
	 * Set only by the game buttons. Because all of onClick sits behind this check, once it is true
	 * even the instructions, rate and sulku_nappi buttons stop responding.
	 */
	private boolean pressed = false;
	
	@Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
  	   setContentView(R.layout.minigame_menu);	

    		// One typeface loaded from assets is shared by both titles, so they must both exist in
    		// the minigame_menu layout or setTypeface fails on null.
    		Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
    		
    		TextView title = (TextView)findViewById(R.id.minigame_menu_text);
    		TextView title2 = (TextView)findViewById(R.id.minigame_title);	
    		
    		title.setTypeface(tf);		
    		title2.setTypeface(tf);
    		
    		kiinni_nappi = (ImageView)findViewById(R.id.sulku_nappi);		
    		kiinni_nappi.setOnClickListener(this);
    		pick_one = (ImageView)findViewById(R.id.pick_one_button);
    		fastfinger = (ImageView)findViewById(R.id.fast_finger);
    		freespins = (ImageView)findViewById(R.id.freespins_button);
 
    		colortap = (ImageView)findViewById(R.id.color_tap_button);
    		rate_button = (ImageView)findViewById(R.id.rate_it_button);
    		instructions = (ImageView)findViewById(R.id.instructions_button);
    		
    		instructions.setOnClickListener(this);
    		fastfinger.setOnClickListener(this);
    		colortap.setOnClickListener(this);
    		rate_button.setOnClickListener(this);
    		freespins.setOnClickListener(this);
    		pick_one.setOnClickListener(this);
    		
    		// Set in code after the layout is inflated, so this text replaces whatever the layout
    		// gives minigame_menu_text.
    		title.setText("REVIEWS KEEP ME MOTIVATED TO MAKE NEW MINIGAMES.");
	}

	@Override
	public void onClick(View v) {
		if (!pressed){
	        // Result codes per game: 22 fast_finger, 23 color_tap_button, 24 freespins_button, 25
	        // pick_one_button. The caller's result handling must use the same numbers, so changing
	        // one here means changing it there too.
	        switch(v.getId()) {
	            case R.id.freespins_button:
	            	pressed = true;
	            	// The intent carries no extras; only the result code matters.
	            	setResult(24, new Intent());
					finish();
	                break;
	            case R.id.pick_one_button:
	            	pressed = true;
	            	setResult(25, new Intent());
					finish();
	                break;
	                
	            case R.id.color_tap_button:
	            	pressed = true;
	            	setResult(23, new Intent());
					finish();
	                break;
	            case R.id.instructions_button:
	            	// Does not set pressed, so after the dialog closes the menu still accepts a
	            	// game choice.
	            	lataaOhjeet();
	                break;
	            case R.id.rate_it_button:
	                // Opens the store listing through the market: scheme. Without an installed app
	                // that handles that scheme, nothing opens.
	                try {
	                	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.JR.slotmachine")));
	                } catch (ActivityNotFoundException e) {}
	                break;
	            case R.id.fast_finger:
	            	pressed = true;
	            	setResult(22, new Intent());
	            	finish();
	                break;
	            // Finishes without calling setResult, so the caller gets the default
	            // RESULT_CANCELED instead of any game code.
	            case R.id.sulku_nappi:
	                finish();
	            	break;
	        }
		}
	}
	
	public void lataaOhjeet() {

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);	    
	    // Not cancelable, so the back key and outside taps do not dismiss it; only the Close
	    // button does.
	    builder.setCancelable(false);
	    builder.setMessage("COLOR TAP = Tap the same button as the diamond is."

+ " Press right button get one point, press wrong button and one point is decreased." 
        + "FAST FINGER = Press the appearing red diamond as fast as you can so that the whole group of diamonds will turn blue." 
	          + "THREE DIAMONDS = Try to guess which one of the diamonds will turn blue. Blue = 600 credits, Red = 400 credits, Yellow = 200 credits");
	    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                // Cancelling the dialog dismisses it, returning to the menu unchanged.
	                dialog.cancel();
	           }
	       });

	    final AlertDialog alert = builder.create();
	    alert.show();
	    
				
	}
}
