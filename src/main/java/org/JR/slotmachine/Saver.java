/*
 * Keeps the slot machine's saved state in the private "slot_machine" SharedPreferences file and
 * mirrors it in static fields. Each Save method opens an editor, puts its int pairs and commits;
 * only SavePreferences also stamps the current time under "aika". LoadPreferences fills every
 * static from the file, and the getters return those statics, so they read 0 until it has run.
 */
package org.JR.slotmachine;

import android.content.Context;
import android.content.SharedPreferences;

public class Saver
{

    /**
     * Millisecond timestamp of the last save, or the loaded value; alkuRahat measures elapsed time
     * from it.
     */
    static long aika;
    static int credits;
    static int level;
    static int experience;
    static int max_experience;
    static int one_timer ;
    static int high_score;
    static int bet_base;
    static int mini_game;

    public static void SavePreferences(Context context, String key1, int value1, String key2, int value2, String key3, int value3, String key4, int value4)
    {
        // Tässä pitää olla jo KAIKKI saatavilla, Kuten myös tässä oleva aika
        SharedPreferences sharedPreferences = context.getSharedPreferences("slot_machine", Context.MODE_PRIVATE);
        SharedPreferences.Editor saver = sharedPreferences.edit();
        // The timestamp is also kept in the static, so alkuRahat counts from this save without a
        // reload.
        aika = System.currentTimeMillis();
        saver.putLong("aika", aika); // saveeraa tallennusajan

        saver.putInt(key1, value1);
        saver.putInt(key2, value2);

        saver.putInt(key3, value3);
        saver.putInt(key4, value4);
        // commit writes synchronously. Keys passed in must match the names LoadPreferences reads,
        // such as "lvl" or "exp", or the values will not be read back.
        saver.commit();
    }

    public static void SaveHighScores(Context context, String key1, int value1, String key2, int value2)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("slot_machine", Context.MODE_PRIVATE);
        SharedPreferences.Editor saver = sharedPreferences.edit();
        saver.putInt(key1, value1);
        saver.putInt(key2, value2);
        saver.commit();
    }

    public static void SaveBetBase(Context context, String key, int value) 
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("slot_machine", Context.MODE_PRIVATE);
        SharedPreferences.Editor saver = sharedPreferences.edit();
        saver.putInt(key, value);
        saver.commit();
    }
    public static void LoadPreferences(Context context)
    {
        // LOAD ALL DATA FROM MEMORY
        SharedPreferences sharedPreferences = context.getSharedPreferences("slot_machine", Context.MODE_PRIVATE);
        // Absent keys fall back to 0, so before any save every value, aika included, is 0.
        credits = sharedPreferences.getInt("credits", 0);
        aika = sharedPreferences.getLong("aika", 0);
        level = sharedPreferences.getInt("lvl", 0);
        experience = sharedPreferences.getInt("exp", 0);
        max_experience = sharedPreferences.getInt("exp_max", 0);
        one_timer = sharedPreferences.getInt("one_timer", 0);
        high_score = sharedPreferences.getInt("high_score", 0);
        bet_base = sharedPreferences.getInt("bet_base", 0);
        mini_game = sharedPreferences.getInt("mini_game", 0);
    }

    // Lasketaan ajan ulkopuolella elosta tuleva alkurahat
    public static int alkuRahat()
    {

        // Five credits per elapsed minute, capped at 600. Example: saved 30 minutes ago gives
        // 1,800,000 ms, 30 minutes, 150. Past 120 minutes the cap applies, as it does when aika is
        // still 0. The int cast drops fractions.
        double millisecs = System.currentTimeMillis() - aika;
        double seconds = millisecs / 1000;
        double minutes = seconds / 60;

        // Lisataan ja tarkistetaan alkurahan summa
        double results = minutes * 5;

        if (results > 600) {
            results = 600;
        }
        return (int)results;
    }

    public static long getAika()
    {
        return aika;
    }
    public static int getBet_base()
    {
        return bet_base;
    }
    public static int getCredits()
    {
        return credits;
    }
    public static int getMinigame()
    {
        return mini_game;
    }
    public static int getLevel()
    {
        return level;
    }
    public static int getExperience()
    {
        return experience;
    }
    public static int getMaxExperience()
    {
        return max_experience;
    }
    public static int getHigh_score()
    {
        return high_score;
    }
    public static int getOne_timer()
    {
        return one_timer;
    }

}
