/*
 * Runs a slot machine on a grid of nine cells and keeps the player's credits, level, records and
 * mini-game meter persisted through Saver. A start press charges linjat*panos and calls aloita,
 * whose background thread posts random symbols to the main thread reel by reel and then posts
 * tarkistaVoitto to score the paylines. Any win stays pending in the win_amount text, with collect
 * and gamble set, until the player collects it or gambles it. Every credited amount then goes
 * through asetaVoitto, which adds experience in paivitaLevel; a level-up can pay a bonus through
 * checkUnlock. Child games report back through onActivityResult, and interstitial and rewarded ads
 * are shown from the result and reward callbacks.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Random;

/**
 * Registers itself in onCreate as the click listener for the game buttons and as the
 * rewarded-video listener.
 */
public class slot_machine_game extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    protected static final int SUB_ACTIVITY_REQUEST_CODE = 0;
	private TextView lines_title, lines_amount, credits_title, credits_amount, bet_title, bet_amount, win_title, win_amount, lvl_teksti;
	private Typeface font;
	private ProgressBar myProgressBar;
	private Handler handler;
	private ImageView[] image;
	private ImageView start_nappi, bet_nappi, gamble_nappi, lines_nappi, paytable_nappi, minigame_nappi, free_credits_nappi, leaderboards_nappi, unlocks_nappi;
	private Vibrator vib;
	/**
	 * Symbol id in each of the nine cells after a spin, read by tarkistaVoitto; cells 0–2, 3–5 and
	 * 6–8 stop together as one reel.
	 */
	private int[] arvotut;
	private int arpa, exp, exp_max, lvl;
	/**
	 * Weighted strip of 30 symbol ids that arpoja samples uniformly: 0 appears 9 times, 1 six, 3
	 * five, 2 four, 4 and 5 three each, so symbol 5 lands in a cell with chance 3/30. The ids
	 * match the cases in giveReward.
	 */
	private int [] rulla = new int [] {0,1,2,3,0,1,3,4,0,5,1,2,0,3,5,3,0,1,2,0,0,1,3,4,0,5,4,1,0,2};
	/**
	 * First cell index aloita still refreshes; it steps 0, 3, 6 as each group of three cells
	 * stops, then goes back to 0.
	 */
	private int paikka = 0;
	private int credits = 500;
	/**
	 * Number of paylines played, 1 to 8; it also multiplies the spin cost.
	 */
	private int linjat = 8;
	/**
	 * Bet per line, cycled from 1 to bet_base by the bet button; it scales every prize in
	 * giveReward.
	 */
	private int panos = 1;
	/**
	 * Next image level rapytaGamblea puts on the gamble button; it flips between 0 and 1 on each
	 * call.
	 */
	private int gamble_nappi_tila = 0;
	/**
	 * 1 while a spin runs; start, lines and bet are blocked until the last post from aloita sets
	 * it back to 0.
	 */
	private int pyorii = 0;
	/**
	 * 1 while a win is pending and may be gambled; it enables the gamble button and makes it
	 * blink.
	 */
	private int gamble = 0;
	/**
	 * Largest single amount ever credited through asetaVoitto; saved and submitted as score type
	 * 1.
	 */
	private int one_timer = 0;
	/**
	 * Highest credit balance reached; saved and submitted as score type 2.
	 */
	private int high_score = 0;
	/**
	 * 1 while the win shown in win_amount has not been credited; the start button then collects it
	 * instead of spinning.
	 */
	private int collect = 0;
	/**
	 * Top of the bet cycle, raised by one at each level step listed in checkUnlock.
	 */
	private int bet_base = 5;
	private int test_mode = 0;
	/**
	 * Grows by 2 per finished spin and is capped at 40; the mini-game button works only at exactly
	 * 40, which is 20 spins from empty.
	 */
	private int mini_game_meter = 0;
	/**
	 * Pressed-state flags: a button press sets one and gameThread clears it and resets that
	 * button's image.
	 */
	boolean lines_button,bet_button,spin_button,free_credits_button = false;
	 private InterstitialAd interstitialAdmob;
	 private int minigame_amount = 0;
	 /**
	  * Interstitials shown by this activity instance; at 5 no more are shown, and onRewarded sets
	  * it to 5 directly.
	  */
	 private int admobInterstitialAmount = 0;
	 private RewardedVideoAd mRewardedVideoAd;
	 /**
	  * Paid spins left before the next interstitial may follow a result; it is set to 20 on each
	  * show and counted down by the start button.
	  */
	 private int spins_interstitial = 0;
 
   
    /**
     * Shows a loaded interstitial only while fewer than 5 have been shown. Setting
     * spins_interstitial to 20 makes a gamble result wait 20 paid spins for the next one, and a
     * mini-game result wait 16, since that branch needs the count below 5.
     */
    public void displayInterstitial() {
    	if (interstitialAdmob.isLoaded()) {
    		if (admobInterstitialAmount < 5) {
    			interstitialAdmob.show();
    			admobInterstitialAmount++;
    			spins_interstitial = 20;
    		}
    	}
    }
    
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  // Frees the clips loaded by initSounds; playSound must not run after this.
	  soundPool.release();
	}	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.main);
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAdmob = new InterstitialAd(this);
        interstitialAdmob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID");
        // Loads the next interstitial as soon as one closes, so displayInterstitial usually finds
        // one ready.
        interstitialAdmob.setAdListener(new AdListener() {
          public void onAdClosed() {
            requestNewInterstitial();
          }
        });

        requestNewInterstitial();
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);

        // A rewarded video is requested on every create, and onRewardedVideoAdLoaded shows it as
        // soon as it arrives.
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_ID",
				new AdRequest.Builder().build());
	    AppRater.app_launched(this);
		 
		 myProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		 lvl_teksti = (TextView) findViewById(R.id.lvl_teksti);
	     // Any failure while reading saved values is swallowed, which keeps the values read so far
	     // and the field defaults for the rest.
	     try {
	    	 Saver.LoadPreferences(this);
	    	 credits = Saver.getCredits();
	    	 // Each launch adds Saver.alkuRahat() to any balance under 600.
	    	 if (credits < 600) {credits = credits + Saver.alkuRahat();}
	    	 exp = Saver.getExperience();
	    	 lvl = Saver.getLevel();
	    	 exp_max = Saver.getMaxExperience();
	    	 bet_base = Saver.getBet_base();
	    	 one_timer = Saver.getOne_timer();
	    	 high_score = Saver.getHigh_score();
	    	 mini_game_meter = Saver.getMinigame();
	    	 // Passing 0 adds no experience; it only redraws the level bar and label from the
	    	 // loaded values.
	    	 paivitaLevel(0);
	     } catch (Exception e) {}
	     // Resets all progress to starting values and writes them back when Saver.getAika()
	     // returns 0 or test_mode is 1. test_mode is declared as 0, so only the first case can
	     // trigger it.
	     if ((Saver.getAika() == 0) || (test_mode == 1)) {
	    	 credits = 1500;
	    	 exp = 0;
	    	 lvl = 1;
	    	 exp_max = 1000;
	    	 one_timer = 0;
	    	 high_score = 0;
	    	 bet_base = 5;
	    	 mini_game_meter = 0;
	    	Saver.SavePreferences(this, "credits", credits, "exp", exp, "exp_max", exp_max, "lvl", lvl);
	    	Saver.SaveHighScores(this, "one_timer", one_timer, "high_score", high_score);
	  		Saver.SaveBetBase(this, "bet_base", bet_base);
	  		// The meter is stored under the key mini_game through the same saver method used for
	  		// the bet base.
	  		Saver.SaveBetBase(this, "mini_game", mini_game_meter);
	  		paivitaLevel(0);
	     }
		lines_title = (TextView)findViewById(R.id.lines_title);
		lines_amount = (TextView)findViewById(R.id.lines_amount);
		  
		credits_title = (TextView)findViewById(R.id.credits_title);
		credits_amount = (TextView)findViewById(R.id.credits_amount);
		  
		bet_title = (TextView)findViewById(R.id.bet_title);
		bet_amount = (TextView)findViewById(R.id.bet_amount);
		  
		win_title = (TextView)findViewById(R.id.win_title);
		win_amount = (TextView)findViewById(R.id.win_amount);
		  
		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "font2.ttf");
		  
		lvl_teksti.setTypeface(font);
		lines_title.setTypeface(font);
		lines_amount.setTypeface(font2);
		lines_amount.setTextColor(Color.RED); 
		credits_title.setTypeface(font);
		credits_amount.setTypeface(font2);
		credits_amount.setTextColor(Color.RED);
		bet_title.setTypeface(font);
		bet_amount.setTypeface(font2);
		bet_amount.setTextColor(Color.RED);
		win_title.setTypeface(font);
		win_amount.setTypeface(font2);
		win_amount.setTextColor(Color.RED); 
		  
		  
		  
		credits_amount.setText(Integer.toString(credits));
		bet_amount.setText(Integer.toString(panos));
		lines_amount.setText(Integer.toString(linjat));
		win_amount.setText("0");
		  
		vib = (Vibrator)getSystemService( Context.VIBRATOR_SERVICE );
		// The nine cells: arvotut holds their symbols and image holds their views, at the same
		// indices.
		arvotut = new int [9];
		image = new ImageView[9];
		handler = new Handler();
		  
		//Initialise startbutton
		start_nappi = (ImageView)findViewById(R.id.start_button);
		start_nappi.setOnClickListener(this);
		  
		//Initialise betbutton
		bet_nappi = (ImageView)findViewById(R.id.bet_button); 
		bet_nappi.setOnClickListener(this);
		  
		//Initalise gamble button
		gamble_nappi = (ImageView)findViewById(R.id.gamble_button);
		gamble_nappi.setOnClickListener(this);
		  
		//Initialise lines button
		lines_nappi = (ImageView)findViewById(R.id.lines_button);
		lines_nappi.setOnClickListener(this);
		
		//Initialise free_credits button
		free_credits_nappi = (ImageView)findViewById(R.id.free_credits_button);
		free_credits_nappi.setOnClickListener(this);	
		// The free-credits and leaderboards buttons are hidden, yet gameThread still keeps
		// toggling the free-credits image.
		free_credits_nappi.setVisibility(View.GONE);
		
		//Initialise leaderboards button
		leaderboards_nappi = (ImageView)findViewById(R.id.leaderboards_button);
		leaderboards_nappi.setOnClickListener(this);		
		leaderboards_nappi.setVisibility(View.GONE);
		
		//initialise paytable button
		paytable_nappi = (ImageView)findViewById(R.id.paytable_button);
		paytable_nappi.setOnClickListener(this);		
		
		//initialise unlocks button
		unlocks_nappi = (ImageView)findViewById(R.id.unlocks_button);
		unlocks_nappi.setOnClickListener(this);	
		
		//Initialise minigame button
		minigame_nappi = (ImageView)findViewById(R.id.mini_game_button);
		minigame_nappi.setOnClickListener(this);
		// Draws the loaded meter on the button; 0 adds nothing to it.
		updateMiniGame(0);
		
		//Initialise images
		image[0] = (ImageView)findViewById(R.id.h_1);
		image[1] = (ImageView)findViewById(R.id.h_2);
		image[2] = (ImageView)findViewById(R.id.h_3);
		image[3] = (ImageView)findViewById(R.id.h_4);
		image[4] = (ImageView)findViewById(R.id.h_5);
		image[5] = (ImageView)findViewById(R.id.h_6);
		image[6] = (ImageView)findViewById(R.id.h_7);
		image[7] = (ImageView)findViewById(R.id.h_8);
		image[8] = (ImageView)findViewById(R.id.h_9);

		for (int i=0; i<9; i++) {
			// Every cell shows image level 5 before the first spin, while arvotut stays all zeros
			// until a spin fills it.
			image[i].setImageLevel(5);
		}
		// Shrinks the balance text once it reaches seven digits.
		if (credits > 999999) {
			credits_amount.setTextSize(12);
		}
		if (mini_game_meter > 40) {mini_game_meter = 40;}
		
		ImageView facebook_icon = (ImageView) findViewById(R.id.facebook_icon);
		// Opens a web page through an ACTION_VIEW browsable intent.
		facebook_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse("http://www.facebook.com/pages/Example-Games/000000000000000"));
				startActivity(i);	
			}
		});
		
		// Lets the hardware volume keys adjust the music stream, which initSounds and playSound
		// also use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initSounds();
		// Starts the 300 ms button-timing loop, which runs until the activity is destroyed.
		gameThread();
		
		
	}

	
	
	/**
	 * Applies the stored state first and then flips it, so successive calls set the gamble image
	 * to 0, 1, 0, 1 and so on.
	 */
	public void rapytaGamblea() {
		gamble_nappi.setImageLevel(gamble_nappi_tila);
		if (gamble_nappi_tila == 1) {
			gamble_nappi_tila = 0;
		} else {
			gamble_nappi_tila = 1;
		}
	}
	//GAME THREAD HANDLES BUTTON TIMINGS
	public void gameThread() {
		// Every 300 ms the loop posts UI work to the main thread through handler. The free-credits
		// image alternates; the lines, bet and start images drop back to level 0 after a press, so
		// a pressed image shows for up to about 300 ms; the gamble button blinks while gamble is
		// 1.
		Thread background = new Thread(new Runnable() {
            public void run() {
              
                while (!isDestroyed()) {
                	handler.post(new Runnable() {
                        public void run() {
                        	if (free_credits_button) {
      							free_credits_nappi.setImageLevel(0);
      							free_credits_button = false;
      						} else {
      							free_credits_nappi.setImageLevel(1);
      							free_credits_button = true;
      						}
                        }
                    });
                	// The flags are read here only to decide whether to post; the views change
                	// inside the posted runnables on the main thread.
                	if (lines_button) {
                		handler.post(new Runnable() {
                            public void run() {
                            	lines_nappi.setImageLevel(0);
                            	lines_button = false;
                            }
                        });
                	}
                	handler.post(new Runnable() {
                        public void run() {
                        	bet_button = false;
                        	bet_nappi.setImageLevel(0);
                        }
                    });
                	if (spin_button) {
                		handler.post(new Runnable() {
                            public void run() {
                            	spin_button = false;
                            	start_nappi.setImageLevel(0);
                            }
                        });
                	}
                	if (gamble == 1) {
                		handler.post(new Runnable() {
                            public void run() {
                            	// Checked again on the main thread, because a button press can
                            	// clear gamble between posting and running.
                            	if (gamble == 1) {
                            		rapytaGamblea();
                            	}
                            }
                        });
                	}
                    try {
                        // Sleep for 300 milliseconds.
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                }
            }
        });
        background.start();
	}
	//SPINNAA SLOTTIKONEITA
	public void aloita() {
		playSound(1);
		// Refreshes cells paikka to 8 eight times, 100 ms apart, and then stops the next three
		// cells. The reels therefore stop at about 0.8, 1.6 and 2.4 s: for j = 0 all nine cells
		// change, then only 3–8, then only 6–8. The scoring runnable is posted last, so handler's
		// queue runs it after every refresh posted before it.
		Thread background = new Thread(new Runnable() {
            public void run() {
                for (int j=0; j<3; j++) {
					for (int k=0; k<8; k++) {
						handler.post(new Runnable() {
        		        	public void run() {
        		        		for (int i=paikka; i<9; i++) {
									arpa = arpoja();
									image[i].setImageLevel(arpa);
									arvotut[i] = arpa;
								}
							}
                    	});
						try {
							// Sleep for 100 milliseconds.
							Thread.sleep(100);
			            } catch (Exception e) {
			            }
					}
					// soundpool
					playSound(2);
					// Each reel stop plays sound 2 with a 30 ms vibration.
					vib.vibrate(30);
					paikka = paikka+3;
				}
				// Reset before the check is posted, so the next spin starts from cell 0.
				paikka = 0;
				handler.post(new Runnable() {
		        	public void run() {
		        		tarkistaVoitto();
						// Clearing pyorii only after scoring keeps start, lines and bet blocked
						// for the whole spin.
						pyorii = 0;
					}
        		});
            }
        });
        background.start();
	}
	
	// Picks a random symbol from the reel strip
	public int arpoja() {
		// Uses a new Random on each call; each of the 30 strip positions is equally likely.
		return rulla[new Random().nextInt(30)];
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_button: {
				// Spins only when idle with no pending win. This branch and the collect branch
				// below never both run on one press, since this one needs collect to be 0 and
				// leaves it unchanged.
				if (pyorii == 0 && collect == 0) {
					spin_button = true;
					start_nappi.setImageLevel(2);
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					// Charges linjat*panos up front, so 8 lines at bet 5 cost 40. If that drives
					// credits below 0, the charge is undone, the out-of-credits dialog shows and
					// the balance is saved.
					credits = credits - (linjat*panos);
					if (credits<0) {
						rahatLoppu();
						credits = credits + (linjat*panos);
						Saver.SavePreferences(getBaseContext(), "credits", credits, "exp", exp, "exp_max", exp_max, "lvl", lvl);
					} else {
						// Counts paid spins down toward 0, the value that lets a gamble result
						// show an interstitial.
						if (spins_interstitial != 0) {
						spins_interstitial--;
					}
					pyorii = 1;
					credits_amount.setText(Integer.toString(credits));
					win_amount.setText("0");
					aloita();
					}
				}
				if (collect == 1) {
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					start_nappi.setImageLevel(0);
					collect = 0;
					// The pending amount exists only as the win_amount text, so it is parsed back
					// from there.
					asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
					win_amount.setText("0");
				}
				break;
			}
			
			case R.id.lines_button: {
				if (pyorii == 0) {
					playSound(5);
					lines_button = true;
					lines_nappi.setImageLevel(1);
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					// Cycles 1 to 8, so 8 wraps to 1.
					linjat++;
					if (linjat > 8) {
						linjat = 1;
					}
					lines_amount.setText(Integer.toString(linjat));
				}
				break;
			}
			
			case R.id.bet_button: {
				if (pyorii == 0) {	
					playSound(5);
					bet_button = true;
					bet_nappi.setImageLevel(1);
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					// Cycles 1 to bet_base; with bet_base 5, a bet of 5 wraps to 1.
					panos++;
					if (panos > bet_base) {
						panos = 1;
					}
					bet_amount.setText(Integer.toString(panos));
				}
				break;
			}
			 case R.id.gamble_button:
			 	// Hands the pending win to the gamble screen and clears collect, so the amount is
			 	// credited only by the RESULT_OK branch of onActivityResult from its gamble_rahat
			 	// extra.
			 	if (gamble == 1) {  
					start_nappi.setImageLevel(0);  
					collect = 0;
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					int rahat = Integer.parseInt(win_amount.getText().toString());
					Intent i = new Intent(this, gamble.class);
					i.putExtra("rahat", rahat);
					startActivityForResult(i, REQ_CODE);
				}
				break;
			case R.id.mini_game_button:
				// Opens only with a full meter of 40, and any pending win is credited before the
				// menu opens; only result code 99 empties the meter.
				if (mini_game_meter == 40) {
					if (collect == 1) {
						gamble = 0;
						gamble_nappi.setImageLevel(gamble);
						start_nappi.setImageLevel(0);
						collect = 0;
						asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
						win_amount.setText("0");
					}
					Saver.SaveBetBase(this, "mini_game", mini_game_meter);
					startActivityForResult( new Intent( this, minigame_menu.class), REQ_CODE);
				}
				break;
			case R.id.leaderboards_button:
				// Passes both records and the current level as extras.
				Intent i = new Intent(this, leaderboards.class);
				i.putExtra("one_timer", one_timer);
				i.putExtra("high_score", high_score);
				i.putExtra("level", lvl);
				startActivity(i);
				break;
			case R.id.paytable_button:
				// Sends each symbol's current line prize, so the table reflects the current bet
				// and the level boosts.
				Intent i2 = new Intent(this, paytable.class);
				i2.putExtra("mansikka", giveReward(0));
				i2.putExtra("sitruuna", giveReward(1));
				i2.putExtra("greippi", giveReward(2));
				i2.putExtra("noppa",giveReward(3));
				i2.putExtra("apila", giveReward(4));
				i2.putExtra("timantti", giveReward(5));
				startActivity(i2);
				break;
			case R.id.unlocks_button:
				Intent i3 = new Intent(this, unlocks.class);
				startActivity(i3);
				break;
		}	
	}
	/**
	 * Scores the first linjat lines cumulatively: 1 checks cells 1,4,7; 2 adds 0,3,6; 3 adds
	 * 2,5,8; 4 adds 2,4,6; 5 adds 0,4,8; 6 adds 0,1,2; 7 adds 3,4,5; 8 adds 6,7,8. A line pays
	 * giveReward of its symbol when all three cells match, so which matching cell is passed does
	 * not change the sum. For example, with 3 lines, bet 2, level 5 and only cells 1,4,7 all 0,
	 * voitto is 16.
	 */
	public void tarkistaVoitto() {
		int voitto = 0;
		switch (linjat) {
			case 1: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=  giveReward(arvotut[4]);
				}
				break;
			}
			case 2: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[0]);
				}
				break;
			}
			case 3: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				break;
			}
			case 4: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				if (arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
					voitto += giveReward(arvotut[4]);
				}
				break;
			}
			case 5: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				if (arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
					voitto += giveReward(arvotut[4]);
				}
				break;
			}
			case 6: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				if (arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
					voitto += giveReward(arvotut[2]);
				}
				break;
			}
			case 7: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[7]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				if (arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
					voitto += giveReward(arvotut[2]);
				}
				if (arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
					voitto += giveReward(arvotut[1]);
				}
				if (arvotut[3] == arvotut[4] && arvotut[4] == arvotut[5]) {
					voitto += giveReward(arvotut[4]);
				}
				break;
			}
			case 8: {
				if (arvotut[1] == arvotut[4] && arvotut[4] == arvotut[7]) {
					voitto +=   giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[3] && arvotut[3] == arvotut[6]) {
					voitto += giveReward(arvotut[3]);
				}
				if (arvotut[2] == arvotut[5] && arvotut[5] == arvotut[8]) {
					voitto += giveReward(arvotut[5]);
				}
				if (arvotut[2] == arvotut[4] && arvotut[4] == arvotut[6]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[4] && arvotut[4] == arvotut[8]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[0] == arvotut[1] && arvotut[1] == arvotut[2]) {
					voitto += giveReward(arvotut[1]);
				}
				if (arvotut[3] == arvotut[4] && arvotut[4] == arvotut[5]) {
					voitto += giveReward(arvotut[4]);
				}
				if (arvotut[6] == arvotut[7] && arvotut[7] == arvotut[8]) {
					voitto += giveReward(arvotut[7]);
				}
				break;
			}

		}
		
		// Any win becomes pending: the gamble button blinks, collect is set and start shows level
		// 1 until the win is collected or gambled.
		if (voitto > 0) {
			
			gamble = 1;
			win_amount.setText(Integer.toString(voitto));
			collect = 1;
			start_nappi.setImageLevel(1);
		}
		// panos*linjat is at least 1, so every finished spin adds 2 to the meter.
		updateMiniGame(panos*linjat);
	}
	
	/**
	 * Credits spin wins, gamble and mini-game results, level bonuses and rewarded videos. It
	 * clears the pending state, adds arvo as experience and as credits, updates both records and
	 * saves the balance and level. Level bonuses from checkUnlock call back into this method, so a
	 * win that levels up credits its bonus, and that bonus's experience, before the outer amount
	 * is added.
	 */
	public void asetaVoitto(int arvo) {
		collect = 0;
		start_nappi.setImageLevel(0);
		
		// Above 5000 it also plays sound 3 with a banner; any positive amount then plays sound 4.
		if (arvo > 5000) {
			playSound(3);
			showCustomMessage("BIG WIN!!", 35);
			
		}
		if (arvo > 100) {unlockAchievement(1777);}
		if (arvo > 10000) {unlockAchievement(1779);}
		if (arvo > 50000) {unlockAchievement(1787);}
		if (arvo > 0) {
			playSound(4);
			paivitaLevel(arvo);
		}
		win_amount.setText(Integer.toString(arvo));
		credits = (credits + arvo);
		if (credits > 5000) {unlockAchievement(1781);}
		if (credits > 100000) {unlockAchievement(1783);}
		if (credits > 1000000) {unlockAchievement(1785);}

		// A beaten record is saved at once, separately from the balance save at the end.
		if (arvo > one_timer) {
			one_timer = arvo;
			Saver.SaveHighScores(this, "one_timer", one_timer, "high_score", high_score);
			submitScore(one_timer, 1);
		}
		if (credits > high_score) {
			high_score = credits;
			Saver.SaveHighScores(this, "one_timer", one_timer, "high_score", high_score);
			submitScore(credits, 2);
		}
		credits_amount.setText(Integer.toString(credits));
		Saver.SavePreferences(getBaseContext(), "credits", credits, "exp", exp, "exp_max", exp_max, "lvl", lvl);
	}
	
	/**
	 * Adds experience and levels up once, only when exp exceeds exp_max, and drops the surplus.
	 * For example, level 1 at 900/1000 with a 300 win reaches 1200 > 1000, so it becomes level 2
	 * with exp 0 and exp_max 4000.
	 */
	public void paivitaLevel(int lisattavaExp) {
		exp = exp + lisattavaExp;
		if (exp > exp_max) {
			lvl++;
			exp_max = lvl*2000;
			exp = 0;
			// checkUnlock may call asetaVoitto and so re-enter this method with the bonus amount.
			checkUnlock(lvl);
			showCustomMessage("LEVEL UP!", 22);
			playSound(3);
			submitScore(lvl, 3);
		}
		myProgressBar.setMax(exp_max);
		myProgressBar.setProgress(exp);
		lvl_teksti.setText("LVL "+lvl);
	}
	
	
	//interactiot userin kanssa
	static final int REQ_CODE = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (requestCode == REQ_CODE) {
			// Result codes 22 to 25 each credit any pending win and then open one particular game,
			// whose own result comes back through this method.
			if (resultCode == 22) {
				if (collect == 1) {
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					start_nappi.setImageLevel(0);
					collect = 0;
					asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
					win_amount.setText("0");
				}
				startActivityForResult( new Intent( this, fast_finger.class), REQ_CODE);	
			}
			if (resultCode == 23) {
				if (collect == 1) {
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					start_nappi.setImageLevel(0);
					collect = 0;
					asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
					win_amount.setText("0");
				}
				startActivityForResult( new Intent( this, Color_tap.class), REQ_CODE);	
			}
			if (resultCode == 24) {
				if (collect == 1) {
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					start_nappi.setImageLevel(0);
					collect = 0;
					asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
					win_amount.setText("0");
				}
				startActivityForResult( new Intent( this, freespins.class), REQ_CODE);	
			}
			if (resultCode == 25) {
				if (collect == 1) {
					gamble = 0;
					gamble_nappi.setImageLevel(gamble);
					start_nappi.setImageLevel(0);
					collect = 0;
					asetaVoitto(Integer.parseInt(win_amount.getText().toString()));
					win_amount.setText("0");
				}
				startActivityForResult( new Intent( this, pick_one.class), REQ_CODE);	
			}
			// RESULT_OK carries the amount under gamble_rahat. An interstitial may show first, but
			// only once spins_interstitial has counted down to 0.
			if (resultCode == RESULT_OK) {
				if (spins_interstitial == 0) {
					if (admobInterstitialAmount < 5) {
						displayInterstitial();
					}
				}
				Bundle bundle = data.getExtras();
			    int rahat = bundle.getInt("gamble_rahat");
			    if (rahat > 600) {unlockAchievement(1789);}
			    if (rahat > 60000) {unlockAchievement(1791);}
			    asetaVoitto(rahat);
			}
			// Result 66 closes this screen as well.
			if (resultCode == 66) {
				this.finish();
			}
			// Result 99 ends a mini-game: the meter empties, its prize is credited and announced,
			// and an interstitial may follow when fewer than 5 spins remain on spins_interstitial.
			if (resultCode == 99) {
				mini_game_meter = 0;
				updateMiniGame(0);
				Bundle bundle = data.getExtras();
			    int rahat = bundle.getInt("gamble_rahat");
			    asetaVoitto(rahat);
			    showCustomMessage(rahat+" credits from minigame", 18);
			    minigame_amount++;
			    	if (spins_interstitial >= 5) {
			    		// Do nothing
			    	} else  {
			    		if (admobInterstitialAmount < 5) {
			    			displayInterstitial();
			    		}
			    	}
				
			}
		}
	}
	
	/**
	 * Line prize for symbol kuva at the current bet: panos times 8, 15, 20, 30, 50 or 100 for ids
	 * 0 to 5. It is multiplied by 1.5 and truncated once lvl passes that symbol's threshold; for
	 * example, bet 1, symbol 1 at level 23 gives 15 × 1.5 = 22.5, which becomes 22. Any other id
	 * pays 0.
	 */
	public int giveReward (int kuva) {
		int prize = 0;
		
		switch (kuva) {
			case 0: // MANSIKKA
				prize = panos * 8;
				
				if (lvl > 11) {prize = (int) (prize * 1.5);}
				break;
			case 1: // SITRUUNA
				prize = panos * 15;
				
				if (lvl > 22) {prize = (int) (prize * 1.5);}
				break;
			case 2: // GREIPPI
				prize = panos * 20;
				
				if (lvl > 36) {prize = (int) (prize * 1.5);}
				break;
			case 3: // NOPPA
				prize = panos * 30;
				
				if (lvl > 51) {prize = (int) (prize * 1.5);}
				break;
			case 4: // APILA
				prize = panos * 50;
				
				if (lvl > 67) {prize = (int) (prize * 1.5);}
				break;
			case 5: // TIMANTTI
				prize = panos * 100;
				
				if (lvl > 82) {prize = (int) (prize * 1.5);}
				break;
		}
		
		return prize;
	}
	/**
	 * Shows teksti in the custom toast layout, centred vertically and in the game font, at the
	 * given text size for the long duration.
	 */
	public void showCustomMessage(String teksti, int fontin_koko) {
		 LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
		 TextView koti_teksti_view = (TextView) layout.findViewById(R.id.toast_layout_text);
		 koti_teksti_view.setText(teksti);
		 koti_teksti_view.setTextSize(fontin_koko);
		 koti_teksti_view.setTypeface(font);
		 Toast toast = new Toast(getApplicationContext());
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_LONG);
		 toast.setView(layout);
		 toast.show();
	}
	
	/**
	 * Any positive linebet adds a flat 2, whatever its size. The meter is clamped at 40, drawn as
	 * the button's image level and saved on every call.
	 */
	public void updateMiniGame(int linebet) {
		if (linebet > 0) {
			mini_game_meter = mini_game_meter+2;
		}
		if (mini_game_meter > 40) {mini_game_meter = 40;}
		minigame_nappi.setImageLevel(mini_game_meter);
		Saver.SaveBetBase(this, "mini_game", mini_game_meter);
		
	}
	/**
	 * Runs once for each level reached. At levels 5, 15 and so on up to 95, bet_base rises by one,
	 * so from the default 5 it reaches 15 by level 95. Some levels pay a credit bonus through
	 * asetaVoitto, and the achievement checks use >=, so they repeat at every later level.
	 */
	public void checkUnlock(int lvl) {
		if (lvl == 5  			||
			lvl == 15 			||
			lvl == 25 			||
			lvl == 35 			||
			lvl == 45 			||
			lvl == 55 			||
			lvl == 65 			||
			lvl == 75 			||
			lvl == 85 			||
			lvl == 95) 			{bet_base++;
		  						 Saver.SaveBetBase(this, "bet_base", bet_base);
		  								}
		
		if (lvl == 3) { asetaVoitto(500);}
		if (lvl == 8) { asetaVoitto(500);}
		if (lvl >= 10) {unlockAchievement(1757);}
		if (lvl == 17) { asetaVoitto(1000); }
		if (lvl == 20) { unlockAchievement(1759);}
		if (lvl == 27) { asetaVoitto(1000);}
		if (lvl >= 30) {unlockAchievement(1761);}
		if (lvl == 33) { asetaVoitto(1500);}
		if (lvl >= 40) {unlockAchievement(1763);}
		if (lvl == 42) { asetaVoitto(1500);}
		if (lvl == 47) { asetaVoitto(2000); }
		if (lvl >= 50) {unlockAchievement(1765);}
		if (lvl == 57) { asetaVoitto(2500); }
		if (lvl >= 60) {unlockAchievement(1767);}
		if (lvl == 63) { asetaVoitto(3000); }
		if (lvl >= 70) {unlockAchievement(1769);}
		if (lvl == 72) { asetaVoitto(3500); }
		if (lvl == 77) { asetaVoitto(4000); }
		if (lvl >= 80) {unlockAchievement(1771);}
		if (lvl >= 90) {unlockAchievement(1773);}
		if (lvl == 93) { asetaVoitto(5000); }
		if (lvl >= 100) {unlockAchievement(1775);}
	}
	
	// Handle back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the activity directly and reports the key as handled.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        this.finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume()
	{
	  super.onResume();
	}
	
	// Sound support
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Loads five clips under keys 1 to 5 into a pool of at most 4 simultaneous streams. playSound
	 * looks its key up in this map, so the map must be built before any sound plays.
	 */
	private void initSounds(){
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, soundPool.load(getBaseContext(), R.raw.pyoritys, 1));
	    soundPoolMap.put(2, soundPool.load(getBaseContext(), R.raw.stop, 1));
	    soundPoolMap.put(3, soundPool.load(getBaseContext(), R.raw.bigwin, 1));
	    soundPoolMap.put(4, soundPool.load(getBaseContext(), R.raw.win, 1));
	    soundPoolMap.put(5, soundPool.load(getBaseContext(), R.raw.click, 1));
	 }
	 /**
	  * Plays at the music stream's current fraction of its maximum; for example, volume 7 of 15
	  * gives about 0.47 on both channels, with no loop and at normal rate.
	  */
	 public void playSound(int sound){
		 AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		    float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    float volume = actualVolume / maxVolume;
		    soundPool.play(soundPoolMap.get(sound), volume, volume, 1,
		            0, 1f);	      
	   }
	 
	
	 /**
	  * Shows a non-cancelable message that closes only through its Cancel button; it does not
	  * change credits.
	  */
	 public void rahatLoppu() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage("Seems like you ran out of credits. You get 600 credits in every 2 hours.");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		 }
	 /**
	  * Builds a two-button dialog: close dismisses it, and start opens a store listing through an
	  * ACTION_VIEW intent and then dismisses it.
	  */
	 public void launchDialog() {
		 dialog = new Dialog(this);
		 dialog.setContentView(R.layout.custom_dialog);
		 ((TextView)dialog.findViewById(R.id.custom_dialog_text)).setTypeface(font);
		 dialog.setTitle("");
		 Button dialogButton = (Button) dialog.findViewById(R.id.dialog_close);
		 Button dialogButton2 = (Button) dialog.findViewById(R.id.dialog_start);
		 dialogButton2.setTypeface(font);
		 dialogButton.setTypeface(font);
		 // if button is clicked, close the custom dialog
		 dialogButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
		   dialog.dismiss();
		  }
		 });
		                  
		 dialogButton2.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
		   startActivity(new Intent(Intent.ACTION_VIEW,
                   Uri.parse("market://details?id=org.example.lucky_slotmachine")));
		   dialog.dismiss();
		  }
		 });
		                  
		 dialog.show();
	 }
	 private Dialog dialog;

	 @Override
	 public void onRewardedVideoAdLoaded() {
		 if (mRewardedVideoAd.isLoaded()) {
			 mRewardedVideoAd.show();
		 }
	 }

	 @Override
	 public void onRewarded(RewardItem item) {
		 Toast.makeText(getBaseContext(), "Thank you for supporting the development of this application! Heres 1000 Credits for your effort!", Toast.LENGTH_LONG).show();
		 Toast.makeText(getBaseContext(), "Thank you for supporting the development of this application! Heres 1000 Credits for your effort!", Toast.LENGTH_LONG).show();
		 asetaVoitto(1000);
		 admobInterstitialAmount = 5;
	 }

		  /**
		   * Builds a fresh AdRequest each time; it is called at create and after every
		   * interstitial closes.
		   */
		  private void requestNewInterstitial() {
			  interstitialAdmob.loadAd(new AdRequest.Builder().build());
		  }

		public static void unlockAchievement(int id) {
		}

		@Override
		public void onRewardedVideoAdClosed() {
		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoCompleted() {
		}

		@Override
		public void onRewardedVideoStarted() {
		}

		public void submitScore(int score, int arvo) {
		}
}
