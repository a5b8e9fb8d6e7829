/*
 * Each test drives one minigame screen on Robolectric's paused main looper until the screen
 * finishes. It then checks result code 99 and the "gamble_rahat" extra against what the screen
 * itself showed. The last test feeds such a result back into the main screen.
 */
package org.JR.slotmachine;

import static org.JR.slotmachine.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/** The minigames, each from its start to the result that the main screen pays. */
@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {
    private final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());

    @Test
    public void freeSpinsReturnWhatTheirReelsScored() throws Exception {
        freespins round = Robolectric.buildActivity(freespins.class).setup().get();
        // Lets the first six seconds of the round's posted work run before the bet and spin count
        // are read.
        looper.idleFor(Duration.ofSeconds(6));
        int bet = Integer.parseInt(text(round, R.id.bet_amount));
        int spins = Integer.parseInt(text(round, R.id.spins_amount));

        // Task by task: when a spin starts, the reels still show where the one before stopped.
        int started = 0;
        int scored = 0;
        long end = System.currentTimeMillis() + 60000;
        while (!round.isFinishing() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            // Runs one task at a time so the spins field can be compared after every step; a
            // spin's start shows up as a drop in spins.
            looper.runOneTask();
            int starts = spins - field(round, "spins").getInt(round);
            if (starts > started) {
                // The first start has no earlier spin, so nothing is scored for it; a spin's win
                // is only counted once the next start proves that spin has stopped.
                scored += started > 0 ? score(reels(round), 8, bet) : 0;
                started = starts;
            }
        }
        // The last spin has no next start, so its reels are scored after the loop.
        scored += score(reels(round), 8, bet);

        assertEquals(spins, started);
        assertEquals(99, shadowOf(round).getResultCode());
        assertEquals(scored, shadowOf(round).getResultIntent().getIntExtra("gamble_rahat", -1));
        assertEquals(Integer.toString(scored), text(round, R.id.credits_amount));
    }

    @Test
    public void pickOnePays200TimesThePickedDiamondsColour() throws Exception {
        pick_one round = Robolectric.buildActivity(pick_one.class).setup().get();
        assertEquals(0, level(round, R.id.diamond_2_pick_one));
        click(round, R.id.diamond_2_pick_one);
        // The second pick must be ignored, since the payout below is checked against diamond_2
        // only.
        click(round, R.id.diamond_1_pick_one);
        waitFor(round::isFinishing, 20000);

        int picked = level(round, R.id.diamond_2_pick_one);
        assertEquals(6, picked + level(round, R.id.diamond_1_pick_one) + level(round, R.id.diamond_3_pick_one));
        assertNotEquals(level(round, R.id.diamond_1_pick_one), level(round, R.id.diamond_3_pick_one));
        assertEquals(99, shadowOf(round).getResultCode());
        // Example: picking a diamond at level 2 pays 400.
        assertEquals(200 * picked, shadowOf(round).getResultIntent().getIntExtra("gamble_rahat", -1));
    }

    @Test
    public void fastFingerPaysByTheTimeTaken() throws Exception {
        ActivityController<fast_finger> screen = Robolectric.buildActivity(fast_finger.class).setup();
        fast_finger round = screen.get();
        // Four seconds of looper time and half a second of real time give the round's posted work
        // and its own thread time to run before the first tap.
        looper.idleFor(Duration.ofSeconds(4));
        Thread.sleep(500);
        idle();

        int target = tileAt(round, 1);
        int wrong = target == 0 ? 1 : 0;
        // A tap on a tile other than the one at level 1 leaves that tile at 0 and does not move
        // the target.
        click(round, FF[wrong]);
        assertEquals(0, level(round, FF[wrong]));
        assertEquals(target, tileAt(round, 1));
        // The level-1 tile is looked up again before every tap, because the target moves after
        // each hit.
        for (int i = 0; i < 16; i++) {
            click(round, FF[tileAt(round, 1)]);
        }

        // The timer trails the elapsed time by one 100 ms step.
        double aika = Math.round(Double.parseDouble(text(round, R.id.ff_timer)) * 1000) + 100;
        assertEquals(99, shadowOf(round).getResultCode());
        // Example: a timer reading of 1.9 gives aika 2000 ms, and 3000 / 2.0 pays 1500.
        assertEquals((int) (3000 / (aika / 1000)), shadowOf(round).getResultIntent().getIntExtra("gamble_rahat", -1));
        // mHandler is the fast_finger field whose queue must be empty once the screen is
        // destroyed.
        assertTrue(quietAfterDestroy(screen, "mHandler"));
    }

    private static int tileAt(fast_finger round, int level) {
        for (int i = 0; i < 16; i++) {
            if (level(round, FF[i]) == level) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void colorTapPays10CreditsAPoint() {
        assertEquals(10, colorTapRound(3, 2));
    }

    @Test
    public void colorTapNeverPaysBelowZero() {
        assertEquals(0, colorTapRound(1, 3));
    }

    private int colorTapRound(int right, int wrong) {
        Color_tap round = Robolectric.buildActivity(Color_tap.class).setup().get();
        int[] buttons = {R.id.yellow_button, R.id.red_button, R.id.blue_button};
        for (int i = 0; i < right + wrong; i++) {
            int colour = level(round, R.id.color_tap_diamond);
            // colour - 1 is the index of the matching button, while colour % 3 always picks
            // another one: colour 1 gives red, 2 gives blue and 3 gives yellow.
            click(round, buttons[(i < right ? colour - 1 : colour) % 3]);
        }
        assertTrue(pressBack(round));
        // Back is refused first, and the round still ends only when the 30-second timer runs out,
        // not after 29 seconds.
        looper.idleFor(Duration.ofSeconds(29));
        assertFalse(round.isFinishing());
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(round.isFinishing());
        assertEquals(99, shadowOf(round).getResultCode());
        return shadowOf(round).getResultIntent().getIntExtra("gamble_rahat", -1);
    }

    @Test
    public void mainScreenPaysAMinigameResultAndEmptiesTheMeter() {
        saved(1500, 1, 0, 1000, 40, 0);
        slot_machine_game game = launch();
        click(game, R.id.mini_game_button);
        IntentForResult menu = shadowOf(game).getNextStartedActivityForResult();
        // Result code 24 from the menu makes the main screen start free spins for a result.
        shadowOf(game).receiveResult(menu.intent, 24, new Intent());
        IntentForResult spins = shadowOf(game).getNextStartedActivityForResult();

        shadowOf(game).receiveResult(spins.intent, 99, new Intent().putExtra("gamble_rahat", 300));
        // The 1500 saved credits plus the 300 paid.
        assertEquals("1800", text(game, R.id.credits_amount));
        assertEquals(0, level(game, R.id.mini_game_button));
        assertEquals(0, savedInt("mini_game"));
        assertTrue(ShadowToast.showedCustomToast("300 credits from minigame", R.id.toast_layout_text));
    }
}
