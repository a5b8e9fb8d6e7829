/*
 * Tests the side screens. Each screen is built from the intent the main screen or menu sent and is
 * driven through its buttons. Its result is either checked against the state it shows or passed
 * back into the main screen through the shadow's result delivery.
 */
package org.JR.slotmachine;

import static org.JR.slotmachine.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gamble, paytable, unlocks, leaderboards and the minigame menu, from where each starts. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Indexed by the gamble reel's final level: level 0 pays nothing and level 6 pays 100 times
     * the stake.
     */
    private static final int[] MULTIPLIERS = {0, 1, 2, 3, 5, 20, 100};

    @Test
    public void gambleResultIsCredited() throws Exception {
        slot_machine_game game = diamondsWon(launch());
        click(game, R.id.gamble_button);
        IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(gamble.class.getName(), asked.intent.getComponent().getClassName());
        // diamondsWon leaves 800 won but not yet collected, and that amount is what the gamble
        // screen is handed as "rahat".
        assertEquals(800, asked.intent.getIntExtra("rahat", 0));

        gamble round = Robolectric.buildActivity(gamble.class, asked.intent).setup().get();
        // Back is taken but does not end the round, which finishes on its own threads.
        assertTrue(pressBack(round));
        assertFalse(round.isFinishing());
        waitFor(round::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(round).getResultCode());
        Intent result = shadowOf(round).getResultIntent();
        int rahat = result.getIntExtra("gamble_rahat", -1);
        // Example: a reel stopped at level 3 pays 800 * 3 = 2400.
        assertEquals(800 * MULTIPLIERS[level(round, R.id.g_reel)], rahat);

        shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // Credits were still 1500, because the win went to the gamble instead of being collected.
        assertEquals(Integer.toString(1500 + rahat), text(game, R.id.credits_amount));
    }

    @Test
    public void gambleLossPaysNothing() throws Exception {
        gamble round = Robolectric.buildActivity(gamble.class, new Intent().putExtra("rahat", 40)).setup().get();
        // Reel level 0 is a loss.
        round.tarkistaVoitto(0);
        assertEquals("YOU LOSE", text(round, R.id.gamble_win_text));
        assertTrue(sounds(round).wasResourcePlayed(R.raw.laugh));
        round.lopeta();
        assertEquals(0, shadowOf(round).getResultIntent().getIntExtra("gamble_rahat", -1));
    }

    @Test
    public void paytableShowsThePrizesAtTheRaisedBet() {
        slot_machine_game game = launch();
        click(game, R.id.bet_button);
        // Two taps raise the bet from 1 to 3.
        click(game, R.id.bet_button);
        click(game, R.id.paytable_button);
        paytable table = next(game, paytable.class);
        int[] ids = {R.id.mansikka_arvo, R.id.sitruuna_arvo, R.id.rypale_arvo, R.id.noppa_arvo, R.id.apila_arvo, R.id.timantti_arvo};
        // These are PRIZES times 3, from 8 * 3 = 24 up to 100 * 3 = 300.
        String[] prizes = {"24", "45", "60", "90", "150", "300"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(prizes[i], text(table, ids[i]));
        }
        click(table, R.id.sulku_nappi);
        assertTrue(table.isFinishing());
    }

    @Test
    public void unlocksOpensAndCloses() {
        slot_machine_game game = launch();
        click(game, R.id.unlocks_button);
        unlocks screen = next(game, unlocks.class);
        assertTrue(text(screen, R.id.unlock_text).contains("5, 15, 25"));
        click(screen, R.id.sulku_nappi);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leaderboardsShowsTheRecordsAndShares() {
        // The main screen hides this button, so the board is reached here only by building it with
        // its extras.
        assertEquals(View.GONE, launch().findViewById(R.id.leaderboards_button).getVisibility());
        Intent intent = new Intent().putExtra("one_timer", 800).putExtra("high_score", 2300).putExtra("level", 4);
        leaderboards board = Robolectric.buildActivity(leaderboards.class, intent).setup().get();
        assertEquals("Your best one time win: 800", text(board, R.id.one_timer_text));
        assertEquals("Your Highscore: 2300", text(board, R.id.highscore_text));

        click(board, R.id.post_to_facebook);
        ShareOnFacebook share = next(board, ShareOnFacebook.class);
        String message = share.getIntent().getStringExtra("facebookMessage");
        assertTrue(message.startsWith("Im currently level 4, my highscore is 2300, and my best single win is 800"));
        click(board, R.id.sulku_nappi);
        assertTrue(board.isFinishing());
    }

    @Test
    public void fullMeterOpensTheMenuAndEachPickOpensItsGame() throws Exception {
        saved(1500, 1, 0, 1000, 38, 0);
        slot_machine_game game = launch();
        click(game, R.id.mini_game_button);
        // At 38 of 40, the meter button starts nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
        setReels(game, 0, 1, 2, 3, 4, 5, 1, 2, 3);
        // A spin where no line pays is still scored and moves the meter to 40.
        game.tarkistaVoitto();
        assertEquals(40, level(game, R.id.mini_game_button));
        click(game, R.id.mini_game_button);
        IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(minigame_menu.class.getName(), asked.intent.getComponent().getClassName());

        int[] buttons = {R.id.fast_finger, R.id.color_tap_button, R.id.freespins_button, R.id.pick_one_button};
        Class<?>[] games = {fast_finger.class, Color_tap.class, freespins.class, pick_one.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu is built each time, since each one finishes after its first pick.
            minigame_menu menu = Robolectric.buildActivity(minigame_menu.class, asked.intent).setup().get();
            click(menu, buttons[i]);
            // A second tap on the finishing menu must not change the result code.
            click(menu, buttons[(i + 1) % buttons.length]);
            assertTrue(menu.isFinishing());
            // The result codes run 22 for fast_finger, 23 for Color_tap, 24 for freespins and 25
            // for pick_one.
            assertEquals(22 + i, shadowOf(menu).getResultCode());

            shadowOf(game).callOnActivityResult(asked.requestCode, 22 + i, shadowOf(menu).getResultIntent());
            IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(games[i].getName(), opened.intent.getComponent().getClassName());
            // Every minigame is started with request code 1.
            assertEquals(1, opened.requestCode);
        }
    }

    @Test
    public void menuCloseReturnsNothingAndItsOtherButtonsStay() {
        minigame_menu menu = Robolectric.buildActivity(minigame_menu.class).setup().get();
        click(menu, R.id.instructions_button);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("COLOR TAP"));
        click(menu, R.id.rate_it_button);
        assertEquals("market://details?id=org.JR.slotmachine", shadowOf(menu).getNextStartedActivity().getDataString());
        // Instructions and rate leave the menu open; only close ends it.
        assertFalse(menu.isFinishing());

        click(menu, R.id.sulku_nappi);
        assertTrue(menu.isFinishing());
        // Closing sets no result: the code is RESULT_CANCELED and there is no intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
        assertNull(shadowOf(menu).getResultIntent());
    }
}
