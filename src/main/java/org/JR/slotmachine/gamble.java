/*
 * Runs a gamble on a single reel image: it takes the amount passed in as "rahat", spins the reel
 * on a background thread that slows with each step, and multiplies the amount by the factor of the
 * symbol it stops on. Every view change is posted to one handler in order, so the final check
 * reads meno only after all animation steps have run. About 2.5 seconds after the result is shown,
 * lopeta sends the new amount back.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

public class gamble extends Activity {
    private Handler handler;
    /**
     * aika is the delay between steps in ms, meno the strip index shown next, kohta the random
     * stop offset from 0 to 29.
     */
    private int aika = 50, meno = 0, kohta;
    private ImageView kuva;
    private TextView teksti;
    private int rulla[] = 
	{2, 1, 5, 0, 1, 0, 4, 2, 3, 0, 0, 4, 1, 1, 0, 6,
	 0, 3, 0, 4, 2, 0, 3, 0, 0, 5, 0, 1, 3, 1};

    /**
     * Amount at stake; asetaVoitto replaces it with the multiplied result that lopeta returns.
     */
    private int voitto = 0;

    //äänijutut
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.gamble);

	kohta = new Random().nextInt(30);

	handler = new Handler();
	
	
	kuva = (ImageView)findViewById(R.id.g_reel);
	voitto = getIntent().getExtras().getInt("rahat");

	Typeface mFont = Typeface.createFromAsset(getAssets(), "font.ttf");

	teksti = (TextView)findViewById(R.id.gamble_win_text);
	teksti.setTypeface(mFont);

	initSounds();
	gameThread();
    }

    public void gameThread() {
	new Thread ( new Runnable() {
		
		public void run() {
		    meno = 0;
		    // kohta+30 steps (30 to 59), so the reel passes the whole strip at least once; the
		    // delay grows 5 ms per step, starting at 55 ms. After N steps meno is N mod 30, so the
		    // reel stops on rulla[kohta].
		    for(int i=0; i < (kohta+30); i++) {
			handler.post(new Runnable() {
				
				public void run() {
				    kuva.setImageLevel(rulla[meno]);
				    meno += 1;
				   
				    if(meno > 29) {
					meno = 0;
				    }
				}
			    });
			playSound(1);
			aika += 5;
			
			try{
			    Thread.sleep(aika);
			} catch (Exception exc) {}
		    }
		    // Shows and scores the entry at meno, which every earlier posted step has already
		    // advanced.
		    handler.post (new Runnable() {
			    public void run() {
				kuva.setImageLevel(rulla[meno]);

				tarkistaVoitto(rulla[meno]);
			    }
			});

		    // Keeps the result on screen for 2.5 s before returning.
		    try {
			Thread.sleep(2500);
			lopeta();
		    }catch (Exception exc) { }
		    
		}
	    }).start();
    }


    /**
     * Returns the new amount with RESULT_OK under "gamble_rahat".
     */
    public void lopeta() {
	Intent intent = new Intent();
	intent.putExtra("gamble_rahat", voitto);
	setResult(RESULT_OK, intent);
	finish();
    }

    /**
     * Stores the multiplied amount for lopeta, then shows the outcome; only a loss plays a sound.
     */
    public void asetaVoitto(int voitto) {
	this.voitto = voitto;

	if(voitto == 0) {
	    teksti.setText("YOU LOSE");
	    playSound(2);
	} else {
	    teksti.setTextSize(24);
	    teksti.setText("YOU WIN \n"+voitto+" CREDITS!");
	}
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	//handletaan takaisin näppäintä
        if(keyCode == KeyEvent.KEYCODE_BACK) {
	    return true;
        }
	return super.onKeyDown(keyCode, event);
    }

    public void tarkistaVoitto(int arvo) {
	// Multipliers per symbol are 0, 1, 2, 3, 5, 20 and 100 for codes 0-6; e.g. 40 credits landing
	// on code 4 become 200, and on code 0 become 0.
	switch(arvo) {
	case 0:
	    asetaVoitto(voitto * 0);
	    break;
	case 1:
	    asetaVoitto(voitto * 1);
	    break;
	case 2:
	    asetaVoitto(voitto * 2);
	    break;
	case 3:
	    asetaVoitto(voitto * 3);
	    break;
	
	case 4:
	    asetaVoitto(voitto * 5);
	    break;
	case 5:
	    asetaVoitto(voitto * 20);
	    break;
	case 6:
	    asetaVoitto(voitto * 100);
	    break;
	}
    }

    //Äänijutut
	private void initSounds() {
	    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap<Integer, Integer>();
	    // Id 1 is the tick played on each reel step, id 2 the sound played on a loss.
	    soundPoolMap.put(1, soundPool.load(getBaseContext(), R.raw.stop, 1));

	    soundPoolMap.put(2, soundPool.load(getBaseContext(), R.raw.laugh, 1));
	}
	public void playSound(int sound) {
        AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = streamVolumeCurrent / streamVolumeMax;

        soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
     }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	soundPool.release();
    }

}
