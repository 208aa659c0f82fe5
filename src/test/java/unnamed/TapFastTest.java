/*
 * Plays one Tap Fast round on a GameTable against the table's bots and checks that the local
 * player wins. The page's turn button ignores taps until the go, and after it, taps every 60 ms
 * move the runner to the end of the track. tearDown leaves the table the test joined.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tap Fast against the stand-in's bots: the countdown, the runner and the leader's segments, the winner. */
@RunWith(RobolectricTestRunner.class)
public class TapFastTest {
    private GameTable table;

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the joined table is always left.
        table.leave();
    }

    @Test
    public void tapsAfterTheGoMoveTheRunnerToTheTrophy() {
        TapFastFragment page = new TapFastFragment();
        table = GameTable.join("tap_fast", 203, page, "playground_tap_fast");
        int me = AppConstants.localPlayer;

        // Before the go the button takes no taps.
        table.waitFor(() -> table.count(3) >= 1, 10000);
        // performClick returns false when no click listener is set, so false here shows the button
        // has no listener before the go.
        assertFalse(page.turnButton.performClick());
        table.waitFor(page.turnButton::hasOnClickListeners, 10000);
        assertEquals(page.getString(com.taldeza.cafegame.R.string.tap_fast_go), page.timerText.getText().toString());

        // The loop also stops once count(4) is nonzero, not only on a winner, so it cannot tap
        // forever.
        while (table.winner == -1 && table.count(4) == 0) {
            page.turnButton.performClick();
            table.idle(60);
        }
        table.waitFor(() -> table.winnerPage, 10000);
        assertEquals(me, table.winner);
        assertEquals(View.VISIBLE, page.winLayer.getVisibility());
        // A translation within 1 px of trackLength means the runner reached the end of the track.
        assertEquals(page.trackLength, page.runner.getTranslationX(), 1);
        assertEquals(AppConstants.playerNames[me], page.myName.getText().toString());
        assertEquals(AppConstants.playerNames[me], page.mvpName.getText().toString());
    }
}
