/*
 * Tests the main screen end to end from the launcher intent, mostly through its buttons. saved()
 * plants progress before a launch, and savedInt() reads what the screen stored afterwards. Spins
 * run on the screen's own threads and are awaited through the minigame meter.
 */
package org.JR.slotmachine;

import static org.JR.slotmachine.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does, each from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineGameTest {

    @Test
    public void firstStartGives1500CreditsAtLevel1AndSavesThem() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher intent must point at slot_machine_game, which every launch()
        // relies on.
        assertEquals(slot_machine_game.class.getName(), launch.getComponent().getClassName());

        slot_machine_game game = launch();
        assertEquals("1500", text(game, R.id.credits_amount));
        assertEquals("LVL 1", text(game, R.id.lvl_teksti));
        assertEquals("1", text(game, R.id.bet_amount));
        assertEquals("8", text(game, R.id.lines_amount));
        assertEquals(1500, savedInt("credits"));
        assertEquals(1, savedInt("lvl"));
    }

    @Test
    public void spinTakesLinesTimesBetStopsTheReelsAndScoresTheLines() throws Exception {
        slot_machine_game game = launch();
        click(game, R.id.start_button);
        // 8 lines at bet 1 cost 8, so credits drop from 1500 to 1492.
        assertEquals("1492", text(game, R.id.credits_amount));

        // Scoring a spin moves the minigame meter by 2.
        waitFor(() -> level(game, R.id.mini_game_button) == 2, 10000);
        // The reels are read after the meter moved, so they hold the stopped spin, and the win is
        // recomputed from them.
        int win = score(reels(game), 8, 1);
        assertEquals(Integer.toString(win), text(game, R.id.win_amount));
        // The start button turns to level 1 only when something was won.
        assertEquals(win > 0 ? 1 : 0, level(game, R.id.start_button));
        assertTrue(sounds(game).wasResourcePlayed(R.raw.pyoritys));
        assertTrue(sounds(game).wasResourcePlayed(R.raw.stop));
        // A spin vibrates the device for 30 ms.
        assertEquals(30, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void collectPaysTheWinIntoCreditsExperienceAndRecords() throws Exception {
        slot_machine_game game = diamondsWon(launch());
        assertEquals("800", text(game, R.id.win_amount));
        assertEquals(1, level(game, R.id.start_button));

        click(game, R.id.start_button);
        // Collecting moves the 800 won into credits, 1500 + 800, and clears the win.
        assertEquals("2300", text(game, R.id.credits_amount));
        assertEquals("0", text(game, R.id.win_amount));
        // The win also counts as experience, and it becomes both the best single win and the high
        // score.
        assertEquals(800, ((ProgressBar) game.findViewById(R.id.progressBar1)).getProgress());
        assertEquals(2300, savedInt("credits"));
        assertEquals(800, savedInt("exp"));
        assertEquals(800, savedInt("one_timer"));
        assertEquals(2300, savedInt("high_score"));
        assertTrue(sounds(game).wasResourcePlayed(R.raw.win));
    }

    @Test
    public void levelUpRaisesTheLevelPaysItsBonusAndShowsLevelUp() throws Exception {
        saved(2000, 2, 3900, 4000, 0, 0);
        slot_machine_game game = launch();
        assertEquals("LVL 2", text(game, R.id.lvl_teksti));
        diamondsWon(game);
        click(game, R.id.start_button);

        // Level 3 pays a bonus of 500, which counts as experience of the new level.
        assertEquals("LVL 3", text(game, R.id.lvl_teksti));
        // The credits are 2000 + 800 won + 500 bonus.
        assertEquals("3300", text(game, R.id.credits_amount));
        ProgressBar bar = game.findViewById(R.id.progressBar1);
        assertEquals(6000, bar.getMax());
        // Progress holds only the bonus, not the 700 of the win that went over 4000.
        assertEquals(500, bar.getProgress());
        assertTrue(ShadowToast.showedCustomToast("LEVEL UP!", R.id.toast_layout_text));
        assertEquals(3, savedInt("lvl"));
    }

    @Test
    public void linesAndBetCycle() {
        slot_machine_game game = launch();
        click(game, R.id.lines_button);
        // Lines start at 8 and wrap to 1; seven taps bring them back to 8.
        assertEquals("1", text(game, R.id.lines_amount));
        for (int i = 0; i < 7; i++) {
            click(game, R.id.lines_button);
        }
        assertEquals("8", text(game, R.id.lines_amount));

        for (int i = 0; i < 4; i++) {
            click(game, R.id.bet_button);
        }
        assertEquals("5", text(game, R.id.bet_amount));
        // At bet 5, the level-1 maximum, the button shows level 1, and the next tap wraps to 1.
        assertEquals(1, level(game, R.id.bet_button));
        click(game, R.id.bet_button);
        assertEquals("1", text(game, R.id.bet_amount));
    }

    @Test
    public void tooFewCreditsShowsTheDialogAndGivesTheCostBack() throws Exception {
        saved(5, 1, 0, 1000, 0, 0);
        slot_machine_game game = launch();
        // 5 credits cannot pay for a spin costing 8.
        click(game, R.id.start_button);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ran out of credits"));
        assertEquals("5", text(game, R.id.credits_amount));
        assertEquals(5, savedInt("credits"));
        Thread.sleep(400);
        idle();
        // No spin ran: after the wait, the meter has not moved.
        assertEquals(0, level(game, R.id.mini_game_button));
    }

    @Test
    public void progressIsLoadedOnTheNextStart() throws Exception {
        slot_machine_game first = diamondsWon(launch());
        click(first, R.id.start_button);
        first.finish();

        slot_machine_game second = launch();
        assertEquals("2300", text(second, R.id.credits_amount));
        assertEquals("LVL 1", text(second, R.id.lvl_teksti));
        assertEquals(800, ((ProgressBar) second.findViewById(R.id.progressBar1)).getProgress());
        // The meter's 2, from scoring the planted reels, is saved as well.
        assertEquals(2, level(second, R.id.mini_game_button));
    }

    @Test
    public void appRaterAsksOnTheFifthLaunch() {
        for (int i = 0; i < 4; i++) {
            // Each launch counts one rater launch, and four launches give no dialog.
            launch();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        slot_machine_game fifth = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Rate opens the market page and stops the asking.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(fifth).getNextStartedActivity();
        assertEquals("market://details?id=org.JR.slotmachine", market.getDataString());

        launch();
        // The sixth launch shows no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void facebookIconOpensThePage() {
        slot_machine_game game = launch();
        click(game, R.id.facebook_icon);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The icon opens a web page through ACTION_VIEW.
        assertTrue(page.getDataString().startsWith("http://www.facebook.com/pages/"));
    }

    @Test
    public void backLeavesTheMainScreen() throws Exception {
        ActivityController<slot_machine_game> screen = launching();
        assertTrue(pressBack(screen.get()));
        assertTrue(screen.get().isFinishing());
        // handler is the main screen's field whose queue must be empty once the screen is
        // destroyed.
        assertTrue(quietAfterDestroy(screen, "handler"));
    }

    @Test
    public void rewardedVideoGives1000Credits() {
        slot_machine_game game = launch();
        // The reward is credited and saved at once: 1500 + 1000.
        game.onRewarded(null);
        assertEquals("2500", text(game, R.id.credits_amount));
        assertEquals(2500, savedInt("credits"));
    }
}
