/*
 * Keeps a launch count and a stop flag in the private "apprater" preferences and, once a call to
 * app_launched brings the count to 5 or more, shows a three-button dialog. Each button's listener
 * writes the preferences back, so the next call to app_launched sees the player's answer.
 */
package org.JR.slotmachine;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of the game and, from the 5th on, asks the player to rate it in the market.
 * Rate and No thanks stop the asking, Later starts the count again.
 */
public class AppRater {
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is raised and committed before the check, so calls 1 to 4 only count and the
        // 5th shows the dialog. A dialog closed without any button leaves the count at 5 or more,
        // so the next call asks again.
        int launch_count = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", launch_count).commit();
        if (launch_count < LAUNCHES_UNTIL_PROMPT) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("If you enjoy playing, please take a moment to rate the game. Thanks for your support!");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is committed before the market is opened, so the asking stops even when
                // no app can show the page and the exception below is dropped.
                prefs.edit().putBoolean("dontshowagain", true).commit();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.JR.slotmachine")));
                } catch (ActivityNotFoundException e) {}
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putInt("launch_count", 0).commit();
            }
        });
        builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dontshowagain", true).commit();
            }
        });
        builder.show();
    }
}
