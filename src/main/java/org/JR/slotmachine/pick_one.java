/*
 * Runs the three-diamond guessing game and returns its winnings to the caller. Each diamond gets a
 * distinct color level from 1 to 3, and the player taps one. A background thread then steps all
 * levels 27 times, posting each step and a click sound to the UI thread through mHandler. After
 * the last step, lopeta turns the chosen diamond's level into credits and returns them under
 * result code 99. painettu allows only one pick, and the back key is swallowed so the game cannot
 * be left midway.
 */
package org.JR.slotmachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Random;

public class pick_one extends Activity implements View.OnClickListener {

	/**
	 * Index 0 to 2 of the tapped diamond, set in onClick before gameThread starts, and read by
	 * lopeta as an index into timantti_vari.
	 */
	private int arvaus;
	private boolean painettu;
	/**
	 * One level per diamond, each 1 to 3. The same number is the image level shown and the
	 * multiplier of the payout.
	 */
	private int[] timantti_vari;
	private ImageView timantti_1;
	private ImageView timantti_2;
	private ImageView timantti_3;
	private Vibrator vib;
	private final Handler mHandler = new Handler();
	private int arpa = 0;
	private int stop = 0;
	private int pisteet = 0;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	
	 public  void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         painettu = false;
         
         // vaikuttaa kuvien kokoon
         getWindow().requestFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.pick_one);
         
         timantti_1 = (ImageView)findViewById(R.id.diamond_1_pick_one);
         timantti_2 = (ImageView)findViewById(R.id.diamond_2_pick_one);
         timantti_3 = (ImageView)findViewById(R.id.diamond_3_pick_one);
         
         timantti_1.setOnClickListener(this);
         timantti_2.setOnClickListener(this);
         timantti_3.setOnClickListener(this);
        
         // Starting every slot at 1 matters to the loop below: untouched slots still hold 1 when
         // the distinctness test runs.
         timantti_vari = new int[3];
         timantti_vari[0] = 1;
         timantti_vari[1] = 1;
         timantti_vari[2] = 1;
        
     boolean arvotaan = true;
     int k = 0;  
     //arvotaan ensin arvo
     timantti_vari[k] = new Random().nextInt(3) + 1;

     //arvotaan kaksi loput väriä
     while (arvotaan)
     {
     	// Draws are retried until they differ from the colors already assigned, so this is
     	// rejection sampling. Example: with timantti_vari[0]=3, a draw of 3 is discarded and a
     	// draw of 1 is stored in slot 1. Slot 2 can then only take 2.
     	int r = new Random().nextInt(3) + 1;
     	
     	if(k == 0)
     	{
 	        if (r != timantti_vari[k])
 	        {
 	        	k++;
 	        	timantti_vari[k] = r;
 	        }
     	}
     	else
     	{
	        if (r != timantti_vari[k] && r != timantti_vari[k-1])
	        {
	        	k++;
	        	timantti_vari[k] = r;
	        }
     	}
     	
     	// The loop can end with k still 1. Example: with timantti_vari[0]=2 and a first accepted
     	// r=3, the untouched slot 2 still holds 1, so all three already differ.
     	if (timantti_vari[0] != timantti_vari[1] && timantti_vari[1] != timantti_vari[2] && timantti_vari[0] != timantti_vari[2])
     	{
     		arvotaan = false;
     	}
     }
     
     initSounds();
	}
	 
	 public void lopeta()
	 {
     	// Levels pay 1→200, 2→400, 3→600. After 27 steps each level has cycled 27 mod 3 = 0 times,
     	// so the paid level is the one drawn in onCreate.
     	int win = timantti_vari[arvaus] * 200;
     	
     	Intent intent = new Intent();
		intent.putExtra("gamble_rahat", win);
		// The caller must read result code 99 and the extra gamble_rahat to get the winnings.
		setResult(99, intent);
		finish();
	}
	 
	public  void gameThread() {

	     new Thread(new Runnable() {

	         public void run() {
	             // 27 color steps at 300 ms each take about 8.1 s. Only UI work is posted, because
	             // views and sounds must be touched on the UI thread.
	             for (int k = 0; k < 27; k++)
	             {
	                 mHandler.post(new Runnable() {
	                     public void run() 
	                     {
	                    	 vaihdaVaria();
	                    	 playSound(1);
	                     }

	                 });

	                 try {
	                 	
	                     // An interrupted sleep is ignored, so that step just comes sooner and the
	                     // loop continues.
	                     Thread.sleep(300);
	                     
	                 } catch (Exception e) {
	                 }
	             }
               // Posted after the last color step, and the handler runs posts in order, so lopeta
               // always sees the final colors.
               mHandler.post(new Runnable() {
                   public void run() {

                       lopeta();
                   }

               });
	         }

	     }).start();
	     

	}
	
	public void vaihdaVaria(){
		 
		 // Each level advances 1→2→3→1. Every diamond moves by the same amount, so the three stay
		 // distinct after each step.
		 for(int i = 0; i < timantti_vari.length; i++)
		 {
			 // vaihdetaan seuraavaan väriin
			 timantti_vari[i] = timantti_vari[i] + 1;
			 //katotaan ettei mee liikaa (ei try catch errorei kuitenkaan)
			 if (timantti_vari[i] > 3)
			 {
				 timantti_vari[i] = 1; 
			 }
		 }
		 //päivitetään sitten kuvat taas
		 timantti_1.setImageLevel(timantti_vari[0]);
		 timantti_2.setImageLevel(timantti_vari[1]);
		 timantti_3.setImageLevel(timantti_vari[2]);
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        // Returning true consumes the back key, so the activity can only end through lopeta
	        // with a result.
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	 public void onClick(View v) {
		 
		 // Setting painettu before gameThread makes a second tap do nothing, so only one game
		 // thread starts.
		 if (!painettu){
	        switch(v.getId()) {
	            case R.id.diamond_1_pick_one:
	            	painettu = true;
	            	arvaus = 0;
	            	timantti_1.setBackgroundColor(Color.DKGRAY);
	            	gameThread();
	            	
	                break;
	            case R.id.diamond_2_pick_one:
	            	painettu = true;
	            	arvaus = 1;
	            	timantti_2.setBackgroundColor(Color.DKGRAY);
	            	gameThread();
	                break;
	            case R.id.diamond_3_pick_one:
	            	painettu = true;
	            	arvaus = 2;
	            	timantti_3.setBackgroundColor(Color.DKGRAY);
	            	gameThread();
	            	break;
	        }
		 }
	    }
	 
	 @SuppressLint("UseSparseArrays")
	private void initSounds() {
			    // Up to 4 simultaneous streams on the music stream. The map ties key 1 to the
			    // loaded click sound, the only key playSound is called with.
			    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			    soundPoolMap = new HashMap<Integer, Integer>();
			    soundPoolMap.put(1, soundPool.load(getBaseContext(), R.raw.click, 1));
	}	 
	
	public void playSound(int sound) {
	
		final AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);      
	    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);       
	    float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);        
	    // Plays at the music stream's current fraction of its maximum; for example 5 of 15 gives a
	    // volume of about 0.33 on both channels.
	    float volume = streamVolumeCurrent / streamVolumeMax;   
	
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool's native resources; the pool must not be played after this.
		soundPool.release();
	}
}
