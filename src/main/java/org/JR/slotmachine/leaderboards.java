/*
 * Shows the player's best single win and high score, passed in the starting intent, and handles
 * clicks on its image buttons. The sharing button builds a message from level, high score and best
 * win and opens ShareOnFacebook with it under "facebookMessage"; the submit button calls
 * submitScores and the close button finishes the activity.
 */
package org.JR.slotmachine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class leaderboards extends Activity implements View.OnClickListener {

    private int one_timer = 0, high_score = 0, level = 0;
    private ImageView kiinni_nappi, submit_scores, post_to_facebook, show_leaderboards;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.leaderboards);

	Bundle extras = getIntent().getExtras();
	// All three values come from the starting intent's extras; getInt gives 0 for a key that is
	// absent.
	level = extras.getInt("level");
	one_timer = extras.getInt("one_timer");
	high_score = extras.getInt("high_score");


	Typeface mFont = Typeface.createFromAsset(getAssets(), "font.ttf");

	TextView one_timer_txt = (TextView)findViewById(R.id.one_timer_text);
	TextView highscore_txt = (TextView)findViewById(R.id.highscore_text);

	one_timer_txt.setTypeface(mFont);
	highscore_txt.setTypeface(mFont);

	one_timer_txt.setText("Your best one time win: " + one_timer);
	highscore_txt.setText("Your Highscore: "+high_score);

	submit_scores = (ImageView)findViewById(R.id.submit_scores_online);
	show_leaderboards = (ImageView)findViewById(R.id.show_leaderboards);
	post_to_facebook = (ImageView)findViewById(R.id.post_to_facebook);
	post_to_facebook.setOnClickListener(this);

	submit_scores.setOnClickListener(this);
	show_leaderboards.setOnClickListener(this);

	kiinni_nappi = (ImageView)findViewById(R.id.sulku_nappi);
	kiinni_nappi.setOnClickListener(this);
    }

    public void onClick(View v) {
	switch(v.getId()) {

	case R.id.post_to_facebook:
	    // Level, high score and best win are set in onCreate, so the message reflects the values
	    // passed in when the screen opened.
	    String moi = "Im currently level " + level + ", " 
		+ "my highscore is " + high_score + ", and "
		+ "my best single win is " + one_timer + " on Diamond Slot Machine. Can you beat me? Download it for free at Android Market. Come and play with me!";
	    Intent i = new Intent(this, ShareOnFacebook.class);
	    i.putExtra("facebookMessage", moi);
	    startActivity(i);
	    break;
	case R.id.submit_scores_online:
	    submitScores();
	    break;
	case R.id.sulku_nappi:
	    finish();
	    break;
	}
    }

    public void submitScores() {}

}
