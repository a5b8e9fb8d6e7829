/*
 * Runs a bonus round of automatic spins on a 3x3 grid of symbol images and hands the credits won
 * back to the calling activity. On create, a six-second countdown keeps re-rolling and showing the
 * spin count and the bet, and the values left by its last tick become the round's settings. A
 * background thread then polls and, through the UI handler, starts one spin at a time while spins
 * remain, using peli_pyorii so that spins do not overlap. Each spin animates on its own thread,
 * stops the grid in three groups of three cells, and posts the line check that adds to credits.
 * When no spins remain and nothing is spinning, lopeta returns credits as the result.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

public class freespins extends Activity {
    //Asetetaan kenttiä
    private TextView spins_title;
    private TextView spins_amount;
    private TextView credits_title;
    private TextView credits_amount;
    private TextView bet_title;
    private TextView bet_amount;
    private Typeface font;

    //Tehdään taulukko arvonta rullalle
    private int rulla[] = {0,1,2,3,
			   0,1,3,4,
			   0,5,1,2,
			   0,3,5,3,
			   0,1,2,0,
			   0,1,3,4,
			   0,5,4,1,
			   0,2};
    /**
     * Last symbol drawn; written only inside runnables that the handler runs on the UI thread.
     */
    private int arpa;
    /**
     * Symbol codes now shown in the nine cells, indexed like image; tarkistaVoitto reads it once a
     * spin has stopped.
     */
    private int[] arvotut;
    private ImageView[] image;
    private Handler handler;
    /**
     * First cell index that the running animation still re-rolls: 0, then 3, then 6 as each group
     * of three stops; reset to 0 after the spin.
     */
    private int paikka = 0;
    private int credits = 0;
    /**
     * How many paylines tarkistaVoitto checks (1-8); each higher count adds one line to the lines
     * of the count below it.
     */
    private int linjat = 8;
    /**
     * Bet multiplier used by giveReward; the intro countdown overwrites it with a value from 1 to
     * 9.
     */
    private int panos = 10;
    /**
     * Spins left; set by the intro countdown and lowered by one in aloita for each spin started.
     */
    private int spins = 0;
    /**
     * True from when a spin is started until its animation thread has posted the win check; gates
     * the start of the next spin.
     */
    private boolean peli_pyorii = false;

    //äänijutut
    private Vibrator vib;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freespins);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		//Ohjeteksit
		spins_title = (TextView)findViewById(R.id.spins_title);
		spins_amount = (TextView)findViewById(R.id.spins_amount);
		credits_title = (TextView)findViewById(R.id.credits_title);
		credits_amount = (TextView)findViewById(R.id.credits_amount);
		bet_title = (TextView)findViewById(R.id.bet_title);
		bet_amount = (TextView)findViewById(R.id.bet_amount);
		
		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "font2.ttf");
		
		spins_title.setTypeface(font);
		spins_amount.setTypeface(font2);
		spins_amount.setTextColor(Color.RED);
		credits_title.setTypeface(font);
		credits_amount.setTypeface(font2);
		credits_amount.setTextColor(Color.RED);
		bet_title.setTypeface(font);
		bet_amount.setTypeface(font2);
		bet_amount.setTextColor(Color.RED);
		
		credits_amount.setText("0");
		
		bet_amount.setText("???");
		spins_amount.setText("???");
		
		//Asetukset vibraatiolle
		vib =  ((Vibrator)getSystemService(VIBRATOR_SERVICE));
		
		//Tehdään taulukko rullan arvoille (matriisiin)
		arvotut = new int[9];
		image = new ImageView[9];
		//Handler imageViewillä
		handler = new Handler();
		
		//rullat
		image[0] = (ImageView)findViewById(R.id.h_1);
		image[1] = (ImageView)findViewById(R.id.h_2);
		image[2] = (ImageView)findViewById(R.id.h_3);
		image[3] = (ImageView)findViewById(R.id.h_4);
		image[4] = (ImageView)findViewById(R.id.h_5);
		image[5] = (ImageView)findViewById(R.id.h_6);
		image[6] = (ImageView)findViewById(R.id.h_7);
		image[7] = (ImageView)findViewById(R.id.h_8);
		image[8] = (ImageView)findViewById(R.id.h_9);
	
		for(int i=0; i<9; i++) {
		    image[i].setImageLevel(5);
		}
		
		
		if(credits > 999999) {
		    credits_amount.setTextSize(12);
		}
		// Makes the hardware volume keys control the music stream that playSound reads its volume
		// from.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		initSounds();

		// Intro phase: every 500 ms over six seconds, pick a new spin count and bet, show them and
		// play a click; onFinish then starts the spin loop with whatever the last tick chose.
		new CountDownTimer(6000,500) {

			public void onTick(long millisUntilFinished) {
			    // nextInt(14)+1 gives 1-14 spins and nextInt(9)+1 gives a bet of 1-9.
			    spins = new Random().nextInt(14) +1;
			    panos = new Random().nextInt(9)+1;
			    
			    bet_amount.setText(Integer.toString(panos));
			    spins_amount.setText(Integer.toString(spins));
			    
			    playSound(5);
			}

			public void onFinish() {
			    gameThread();
			}
		}.start();
    
    }

    /**
     * Polls every 300 ms from a background thread; the spin start and the TextView updates are
     * posted to the UI handler so aloita and all view work run on the main thread.
     */
    public void gameThread() {
	new Thread (new Runnable() {
		public void run() {
		    while(true) {
			handler.post(new Runnable() {
			    
				public void run() {
				    // Start a spin only when none is running and some remain; otherwise just
				    // refresh the spin counter that aloita lowers.
				    if(!peli_pyorii && spins != 0) {
					peli_pyorii = true;
					aloita();
				    } else {
					//päivitetään lukumäärät näyttöön
					spins_amount.setText(Integer.toString(spins));
				    }
				    
				}
			    });
			
			//Lopetetaan
			if(spins == 0 && !peli_pyorii) {
			    // Once no spins remain and none is running, wait one second so the last result
			    // stays visible, then close from the UI thread and end the loop.
			    try {
				Thread.sleep(1000);
			    } catch(Exception exc) {}
			    handler.post(new Runnable() {
				    
				    public void run() {
					lopeta();
				    }
				});
			    
			    return;
			}
			
			
			try {
			    Thread.sleep(300);
			} catch (Exception exc) {}
		    }
		} 
	    }).start();
    }
    

    /**
     * Returns the accumulated credits under "gamble_rahat" with result code 99 and closes the
     * activity.
     */
    public void lopeta() {
	Intent intent = new Intent();
	intent.putExtra("gamble_rahat", credits);
	setResult(99, intent);
	finish();
    }

   //Aloittaa pyöritykset
    public void aloita() {
        // The animation runs on a new thread: three passes of eight re-rolls 100 ms apart, each
        // pass leaving one more group of three cells fixed.
        playSound(1);
        
		new Thread(new Runnable() {
			public void run() {
				for(int j=0; j<3; j++) {
				
				for(int i=0; i<8; i++) {
					handler.post(new Runnable() {
					
						public void run() {
							// Re-roll every cell from paikka to the end; cells before paikka keep
							// the symbol they stopped on.
							for(int x=paikka; x<9; x++) {
								arpa = arpoja();
								image[x].setImageLevel(arpa);
								arvotut[x] = arpa;
							}
						}
					});
					try {
						Thread.sleep(100);
					} catch (Exception exc) {
					
					}
				}
				
				// End of a pass: stop sound and a 30 ms vibration, then move paikka forward so the
				// next pass leaves these three cells alone.
				playSound(2);
				vib.vibrate(30);
				
				paikka = (paikka + 3);
				
				}
				
				paikka = 0;
			    
		    // Posted after the last re-roll, so the handler runs the check once arvotut holds the
		    // final grid; clearing peli_pyorii afterwards lets gameThread start the next spin.
		    handler.post(new Runnable () {
			    public void run() {
			    
				tarkistaVoitto();
			    }
			});
		    
		    peli_pyorii = false;
			
			}
		}).start();
	// Runs on the calling UI thread right away, so the counter drops at the start of a spin rather
	// than when it stops.
	spins--;
    }

    public int arpoja() {
	// Uniform index into the 30-entry strip; symbol odds come from how often each code repeats,
	// e.g. code 0 appears 9 times (9/30) and codes 4 and 5 three times each (3/30).
	int arpa = new Random().nextInt(30);
	return rulla[arpa];
    }

    

    // Tarkistaa voittaneet linjat
    public void tarkistaVoitto() {
	// Case n checks the first n lines: the same position in each group (1,4,7), (0,3,6), (2,5,8),
	// the diagonals (2,4,6) and (0,4,8), then each group itself (0,1,2), (3,4,5), (6,7,8). The
	// three cells of a matching line are equal, so which one is passed to giveReward does not
	// change the pay, and matches on several lines add up.
	int voitto = 0;
	// linjat stays 8 in this class, so case 8 is the one taken.
	switch(linjat) {
	case 1:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    break;
	case 2:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[0]);
	    }
	    break;
	case 3:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    break;
	case 4:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    if(arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
		voitto += giveReward(arvotut[4]);
	    }
	    break;
	case 5:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    if(arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
		voitto += giveReward(arvotut[4]);
	    }
	    break;
	case 6:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    if(arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
		voitto += giveReward(arvotut[2]);
	    }
	    break;
	case 7:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[7]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    if(arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
		voitto += giveReward(arvotut[2]);
	    }
	    if(arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
		voitto += giveReward(arvotut[1]);
	    }
	    if(arvotut[3] == arvotut[4] && arvotut[4] == arvotut[5]) {
		voitto += giveReward(arvotut[4]);
	    }
	    break;
	case 8:
	    if(arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
		voitto += giveReward(arvotut[3]);
	    }
	    if(arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
		voitto += giveReward(arvotut[5]);
	    }
	    if(arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
		voitto += giveReward(arvotut[1]);
	    }
	    if(arvotut[3] == arvotut[4] && arvotut[4] == arvotut[5]) {
		voitto += giveReward(arvotut[4]);
	    }
	    if(arvotut[6] == arvotut[7] && arvotut[7] == arvotut[8]) {
		voitto += giveReward(arvotut[7]);
	    }
	    break;
	}
	asetaVoitto(voitto);
    }

    // Asettaa voiton, kun peli loppuu.
    public void asetaVoitto(int voitto) {
		// Adds the spin total to credits; the win sound plays only for a positive total, but the
		// display is refreshed either way.
		if(voitto > 0) {
			playSound(4);
		}
		credits = credits + voitto;
		credits_amount.setText(Integer.toString(credits));
    }

    //Gives the reward
    public int giveReward(int kuva) {
    	// Pays panos times a multiplier per symbol: 8, 15, 20, 30, 50 or 100 for codes 0-5, and
    	// any other code pays 0. Example: bet 7 and a line of code 3 gives 7 * 30 = 210.
    	int voitto = 0;
    	switch(kuva) {
    	    case 0:
    	    voitto += (panos * 8);
    	    break;
    	    case 1:
    	    voitto += (panos * 15);
    	    break;
    	    case 2:
    	    voitto += (panos * 20);
    	    break;
    	    case 3:
    	    voitto += (panos * 30);
    	    break;
    	    case 4:
    	    voitto += (panos * 50);
    	    break;
    	    case 5:
    	    voitto += (panos * 100);
    	    break;
    	}
    	return voitto;
    }

    //Äänijutut
	private void initSounds() {
	    // Keys 1-5 map the ids used by playSound to loaded sample ids; the pool plays at most four
	    // streams at once.
	    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap<Integer, Integer>();
	    soundPoolMap.put(1, soundPool.load(getBaseContext(), R.raw.pyoritys, 1));
	    soundPoolMap.put(2, soundPool.load(getBaseContext(), R.raw.stop, 1));
	    soundPoolMap.put(3, soundPool.load(getBaseContext(), R.raw.bigwin, 1));
	    soundPoolMap.put(4, soundPool.load(getBaseContext(), R.raw.win, 1));
	    soundPoolMap.put(5, soundPool.load(getBaseContext(), R.raw.click, 1));
	}
	public void playSound(int sound) {
        // Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives 0.4,
        // used on both channels with no loop and normal rate.
        AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = streamVolumeCurrent / streamVolumeMax;

        soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
     }
	
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back is consumed, so the round cannot be left before lopeta reports the credits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
	    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Frees the pool and its loaded samples when the activity is destroyed.
	soundPool.release();
    }

}
