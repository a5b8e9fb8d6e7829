/*
 * Tests the main screen's rules by planting reels or saved progress and calling its scoring, level
 * and reward methods directly. It also tests the rater's launch counting through
 * AppRater.app_launched.
 */
package org.JR.slotmachine;

import static org.JR.slotmachine.Game.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules that the main screen rests on: scoring, levels, the offline bonus, the rater. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void onlyTheChosenLinesPay() throws Exception {
        slot_machine_game game = launch();
        // Lines start at 8 and wrap to 1 on the next tap.
        click(game, R.id.lines_button);
        assertEquals("1", text(game, R.id.lines_amount));
        // One line: the middle row of clovers pays 50 at bet 1.
        setReels(game, 0, 4, 1, 2, 4, 3, 1, 4, 0);
        game.tarkistaVoitto();
        assertEquals("50", text(game, R.id.win_amount));
        click(game, R.id.start_button);

        // The bottom row is the eighth line: nothing at seven lines, 100 at eight.
        for (int i = 0; i < 6; i++) {
            // Six more taps go from 1 to 7 lines.
            click(game, R.id.lines_button);
        }
        setReels(game, 0, 1, 2, 3, 0, 1, 5, 5, 5);
        game.tarkistaVoitto();
        assertEquals("0", text(game, R.id.win_amount));
        // With no win, the start button is back at level 0.
        assertEquals(0, level(game, R.id.start_button));
        click(game, R.id.lines_button);
        game.tarkistaVoitto();
        assertEquals("100", text(game, R.id.win_amount));
    }

    @Test
    public void levelBonusPaysHalfAgainFromItsLevel() {
        saved(1500, 12, 0, 24000, 0, 0);
        slot_machine_game twelve = launch();
        assertEquals(12, twelve.giveReward(0));
        assertEquals(15, twelve.giveReward(1));

        saved(1500, 23, 0, 46000, 0, 0);
        assertEquals(22, launch().giveReward(1));
    }

    @Test
    public void levelFiveRaisesTheHighestBet() {
        saved(1500, 4, 7999, 8000, 0, 0);
        slot_machine_game game = launch();
        // 7999 of 8000, plus 2, crosses the maximum and gives level 5.
        game.paivitaLevel(2);
        assertEquals("LVL 5", text(game, R.id.lvl_teksti));
        for (int i = 0; i < 5; i++) {
            click(game, R.id.bet_button);
        }
        // Five taps from 1 reach 6, a bet above the level-1 maximum of 5, and the next tap wraps
        // to 1.
        assertEquals("6", text(game, R.id.bet_amount));
        click(game, R.id.bet_button);
        assertEquals("1", text(game, R.id.bet_amount));
        assertEquals(6, savedInt("bet_base"));
    }

    @Test
    public void offlineBonusIsGivenOnlyBelow600Credits() {
        saved(100, 3, 0, 6000, 0, 30);
        // Being away 30 minutes adds 150 to the 100 credits.
        assertEquals("250", text(launch(), R.id.credits_amount));
        saved(700, 3, 0, 6000, 0, 30);
        assertEquals("700", text(launch(), R.id.credits_amount));
    }

    @Test
    public void raterLaterStartsTheCountAgainAndNoThanksStopsIt() {
        slot_machine_game game = launch();
        for (int i = 0; i < 4; i++) {
            // launch() already counted one launch, so these four calls bring the count to 5 and
            // show the first dialog.
            AppRater.app_launched(game);
        }
        AlertDialog first = answerRater(AlertDialog.BUTTON_NEUTRAL);

        for (int i = 0; i < 4; i++) {
            AppRater.app_launched(game);
        }
        // Later reset the count to 0, so four more launches show nothing new; the fifth launch
        // does.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(game);
        AlertDialog second = answerRater(AlertDialog.BUTTON_NEGATIVE);
        assertNotSame(first, second);

        AppRater.app_launched(game);
        // After No thanks, no further dialog is built.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static AlertDialog answerRater(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }
}
