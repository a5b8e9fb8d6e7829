/*
 * Shared helpers for the Robolectric tests. Screens are started through real intents and read back
 * through their views' text and drawable levels, while private fields are reached by reflection to
 * plant reels or inspect handlers. score recomputes a spin's win from the reel levels without
 * asking the game. waitFor and quietAfterDestroy drive the main looper while the screens' own
 * threads run in real time.
 */
package org.JR.slotmachine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Test helpers: starting screens as the app does, reading what they show, waiting for threads. */
final class Game {
    static final int[] REELS = {R.id.h_1, R.id.h_2, R.id.h_3, R.id.h_4, R.id.h_5, R.id.h_6, R.id.h_7, R.id.h_8, R.id.h_9};
    static final int[] FF = {R.id.ff0, R.id.ff1, R.id.ff2, R.id.ff3, R.id.ff4, R.id.ff5, R.id.ff6, R.id.ff7,
            R.id.ff8, R.id.ff9, R.id.ff10, R.id.ff11, R.id.ff12, R.id.ff13, R.id.ff14, R.id.ff15};
    /**
     * Each payline lists three indices into the nine reel levels returned by reels, in the order
     * of REELS; a line pays when all three indices hold the same symbol.
     */
    private static final int[][] PAYLINES = {{1, 4, 7}, {0, 3, 6}, {2, 5, 8}, {2, 4, 6}, {0, 4, 8}, {0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
    /**
     * Indexed by symbol level 0 to 5; each entry is what three of that symbol in a row pay at bet
     * 1.
     */
    private static final int[] PRIZES = {8, 15, 20, 30, 50, 100};

    /** The main screen, started from the manifest's launcher intent. */
    static slot_machine_game launch() {
        return launching().get();
    }

    static ActivityController<slot_machine_game> launching() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the screen through create, start and resume with the launcher intent, so
        // it sees the same intent as a real start.
        return Robolectric.buildActivity(slot_machine_game.class, launch).setup();
    }

    /** The screen that {@code from} asked for, started with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reads the last intent the activity started; the check fails the test when that intent
        // named another screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            fail("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Progress as Saver keeps it, saved minutesAgo minutes ago. */
    static void saved(int credits, int lvl, int exp, int expMax, int miniGame, int minutesAgo) {
        // The timestamp is computed as a long, so the minutes-ago offset cannot overflow an int;
        // the bet base is always saved as 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("slot_machine", Context.MODE_PRIVATE).edit()
                .putLong("aika", System.currentTimeMillis() - minutesAgo * 60000L)
                .putInt("credits", credits).putInt("lvl", lvl).putInt("exp", exp).putInt("exp_max", expMax)
                .putInt("bet_base", 5).putInt("mini_game", miniGame).commit();
    }

    static int savedInt(String key) {
        // Gives -1 when the key was never saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("slot_machine", Context.MODE_PRIVATE).getInt(key, -1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int level(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable().getLevel();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Presses back; true when the screen takes the key. */
    static boolean pressBack(Activity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static int[] reels(Activity a) {
        int[] shown = new int[9];
        for (int i = 0; i < 9; i++) {
            shown[i] = level(a, REELS[i]);
        }
        return shown;
    }

    /** Puts symbols on the reels, as a stopped spin leaves them, for tarkistaVoitto to score. */
    static void setReels(slot_machine_game game, int... symbols) throws Exception {
        // Replaces the whole arvotut array by reflection, so the next tarkistaVoitto scores
        // exactly these nine levels.
        field(game, "arvotut").set(game, symbols);
    }

    /** The game with a win waiting: diamonds on every line, 800 at 8 lines and bet 1. */
    static slot_machine_game diamondsWon(slot_machine_game game) throws Exception {
        setReels(game, 5, 5, 5, 5, 5, 5, 5, 5, 5);
        game.tarkistaVoitto();
        return game;
    }

    /** What the first {@code lines} paylines pay at {@code bet}, below level 12. */
    static int score(int[] reels, int lines, int bet) {
        int win = 0;
        for (int l = 0; l < lines; l++) {
            int[] line = PAYLINES[l];
            if (reels[line[0]] == reels[line[1]] && reels[line[1]] == reels[line[2]]) {
                // Example: nine 5s at 8 lines and bet 1 match on every line, giving 8 times
                // PRIZES[5] of 100, which is the 800 of diamondsWon.
                win += PRIZES[reels[line[0]]] * bet;
            }
        }
        return win;
    }

    static ShadowSoundPool sounds(Activity a) throws Exception {
        return shadowOf((SoundPool) field(a, "soundPool").get(a));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the screen's own threads work, until done holds. */
    static void waitFor(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // maxMillis is wall-clock time, because the screens' threads run in real time while idle()
        // only runs what they have already posted to the main looper.
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Destroys the screen, as Android does once it finishes; true when its threads then stop posting. */
    static boolean quietAfterDestroy(ActivityController<?> screen, String handler) throws Exception {
        screen.destroy();
        // The first pause lets running threads reach their next post and idle() runs anything
        // queued. The second pause gives a thread that is still alive time to post again before
        // the queue is checked.
        Thread.sleep(1000);
        idle();
        Thread.sleep(400);
        return !((Handler) field(screen.get(), handler).get(screen.get())).hasMessagesOrCallbacks();
    }

    static Field field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared by
        // that screen class itself.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
