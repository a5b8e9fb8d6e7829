/*
 * Runs a timed mini-game over 16 ImageViews: after a 4-second countdown one view at a time is lit
 * (image level 1), and tapping it marks it done (level 2) and lights the next. The tap order is a
 * random permutation of 0..15 in ff_randomized, and paikka counts correct taps. gameThread posts a
 * tick to the main thread every 100 ms that adds 100 to aika and shows it. After the 16th correct
 * tap lopeta turns the time into a reward and returns it with result code 99 under "gamble_rahat".
 * The back key is swallowed so the game cannot be left early.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class fast_finger extends Activity implements OnClickListener
{

/**
 * Built while the activity is constructed on the main thread, so runnables posted to it run there.
 */
private final Handler mHandler = new Handler();
private ImageView[] ff;
private TextView kello_naytto;
/**
 * Permutation of 0..15; the entry at paikka is the index of the view to tap next.
 */
private int[] ff_randomized;
private int pisteet = 0;
/**
 * Correct taps so far, 0..16; reaching 16 ends the game.
 */
private int paikka = 0;
/**
 * Elapsed game time in milliseconds, 100 per tick; lopeta converts it to seconds in place.
 */
private double aika = 0;
/**
 * Becomes 1 in the countdown's onFinish; until then onClick ignores taps.
 */
private int activate_buttons = 0;

	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fast_finger);
		
		// Slot i holds the view with id ff<i>, which the onClick switch relies on when it marks
		// ff[i].
		ff = new ImageView[16];
		ff[0] = (ImageView)findViewById(R.id.ff0);
		ff[1] = (ImageView)findViewById(R.id.ff1);
		ff[2] = (ImageView)findViewById(R.id.ff2);
		ff[3] = (ImageView)findViewById(R.id.ff3);
		ff[4] = (ImageView)findViewById(R.id.ff4);
		ff[5] = (ImageView)findViewById(R.id.ff5);
		ff[6] = (ImageView)findViewById(R.id.ff6);
		ff[7] = (ImageView)findViewById(R.id.ff7);
		ff[8] = (ImageView)findViewById(R.id.ff8);
		ff[9] = (ImageView)findViewById(R.id.ff9);
		ff[10] = (ImageView)findViewById(R.id.ff10);
		ff[11] = (ImageView)findViewById(R.id.ff11);
		ff[12] = (ImageView)findViewById(R.id.ff12);
		ff[13] = (ImageView)findViewById(R.id.ff13);
		ff[14] = (ImageView)findViewById(R.id.ff14);
		ff[15] = (ImageView)findViewById(R.id.ff15);

		ff_randomized = new int[16];
		for (int i = 0; i < ff.length; i++)
		{
			ff[i].setOnClickListener(this);
		}
		
		for( int u = 0; u < ff_randomized.length; u++)
		{
			ff_randomized[u] = u;
		}

		// Sekoitetaan nappien painamisjarjestys
		for (int i=0; i < ff_randomized.length; i++)
		{
			// Fisher–Yates shuffle: slot i swaps with a random slot in 0..i, so every order is
			// equally likely; at i = 0 the swap is with itself.
			int rand = new Random().nextInt(i + 1);
			int N = ff_randomized[rand];
			ff_randomized[rand] = ff_randomized[i];
			ff_randomized[i] = N;
		}

        // Font
        Typeface typeFace 	= Typeface.createFromAsset( getAssets(), "font2.ttf");
		kello_naytto  = (TextView)findViewById(R.id.ff_timer);
		kello_naytto.setTypeface(typeFace);
		kello_naytto.setTextColor( Color.BLACK);
		kello_naytto.setText( Integer.toString(30));


		// Four seconds in one-second ticks; onTick shows whole seconds by integer division, so
		// 2999 ms left shows 2.
		new CountDownTimer(4000, 1000)
		{
			public void onFinish()
			{
				// Enabling taps, lighting the first target and starting the clock happen together,
				// so time counts only from GO.
				kello_naytto.setText( "GO!" );
				activate_buttons = 1;
				(ff[ ff_randomized[paikka] ]).setImageLevel(1);
				gameThread();
			}

			public void onTick(long millisUntilFinished)
			{
				int seconds = (int) millisUntilFinished / 1000;
				kello_naytto.setText( Integer.toString(seconds));

			}
		}.start();
	}

	
	public void lopeta()
	{
		// ajat pitaa muuttaa sekunteihin jotta saadaan nappien painamisnopeus
		aika = aika / 1000;
		int rahat = (int)(3000/aika);
		Intent mIntent = new Intent();
		mIntent.putExtra("gamble_rahat", rahat);
		// Result code 99 and the extra reach the activity that started this one for a result.
		setResult(99, mIntent);
		finish();
	}
	
	/**
	 * The background loop only sleeps. Each tick is posted to the main thread, so aika and the
	 * view change on the same thread as onClick and lopeta. The loop ends once the activity is
	 * destroyed, and once paikka reaches 16 its ticks stop changing aika.
	 */
	public void gameThread()
	{
		new Thread(new Runnable()
		{ 
        public void run()
			{
				while(!isDestroyed())
				{
					mHandler.post( new Runnable()
					{		
		        	public void run()
		        	{
			        	// Shows the time before adding, so the display trails aika by one step.
			        	if( paikka != 16)
		  	    			{
				        		setAika( aika );
		    	    			aika=aika+100;
		  	    			}
		  	    		}
				});
				// aika counts ticks, not wall time; sleep and posting delays are not added, so it
				// can fall behind the real clock. Interruptions are ignored.
				try { Thread.sleep(100); } 
				catch (Exception e) { 
					
				}
  	  	  	 }
		    }
		}).start(); 
	}
	
	public void setAika(double aika_apuna)
	{
		// Milliseconds to seconds for display, so 2300 shows 2.3.
		kello_naytto.setText( Double.toString( (aika_apuna) / 1000) );
	}
	@Override
	public void onClick(View v)
	{
		// Every case below keeps one rule: a tap counts only if that view's index is
		// ff_randomized[paikka]; a wrong tap changes nothing.
		if( activate_buttons == 1)
		{
		
			switch( v.getId())
			{
				case R.id.ff0:
					// Correct tap: mark the view done, advance paikka, then finish at 16 or light
					// the next target.
					if( ff_randomized[paikka] == 0 )
					{
						(ff[0]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff1:
					if( ff_randomized[paikka] == 1 )
					{
						(ff[1]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{					
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff2:
					if( ff_randomized[paikka] == 2 )
					{
						(ff[2]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff3:
					if( ff_randomized[paikka] == 3 )
					{
						(ff[3]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{						
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff4:
					if( ff_randomized[paikka] == 4 )
					{
						(ff[4]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{						
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff5:
					if( ff_randomized[paikka] == 5 )
					{
						(ff[5]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{						
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}							
					}
				break;
				
				case R.id.ff6:
					if( ff_randomized[paikka] == 6 )
					{
						(ff[6]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{					
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff7:
					if( ff_randomized[paikka] == 7 )
					{
						(ff[7]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff8:
					if( ff_randomized[paikka] == 8 )
					{
						(ff[8]).setImageLevel(2);
						paikka++ ;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff9:
					if( ff_randomized[paikka]  == 9 )
					{
						(ff[9]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff10:
					if( ff_randomized[paikka] == 10 )
					{
						(ff[10]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
											
				break;
				
				case R.id.ff11:
					if( ff_randomized[paikka] == 11 )
					{
						(ff[11]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff12:
					if( ff_randomized[paikka] == 12 )
					{
						(ff[12]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff13:
					if( ff_randomized[paikka] == 13 )
					{
						(ff[13]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff14:
					if( ff_randomized[paikka] == 14 )
					{
						(ff[14]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
				case R.id.ff15:
					// Same steps for the last view; the sixteen cases differ only in the index.
					if( ff_randomized[paikka] == 15 )
					{
						(ff[15]).setImageLevel(2);
						paikka++;
						if( paikka == 16)
						{
							lopeta();
						}
						else
						{	
							(ff[ ff_randomized[paikka] ]).setImageLevel(1);
						}
					}
				break;
				
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so the player cannot leave before lopeta sends the
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            // Not allow back_button
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
