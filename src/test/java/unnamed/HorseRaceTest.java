/*
 * Plays the horse race quiz to a win through the page's two answer buttons. It first checks that a
 * wrong first answer locks both buttons and moves nothing, then answers every question correctly
 * until a winner is set, and finally checks that the local horse ends at 100 and every horse
 * stands on a multiple of 20. The test joins the GameTable, and tearDown leaves it, so each run
 * releases its table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The horse race quiz against the stand-in's bots: the page shows the session's questions and moves the horses. */
@RunWith(RobolectricTestRunner.class)
public class HorseRaceTest {
    /**
     * Assigned by the test's join and read by tearDown, so the table joined in one run is the one
     * left after it.
     */
    private GameTable table;

    @After
    public void tearDown() {
        table.leave();
    }

    /** The sum asked by the question on screen, e.g. "12 + 7 = ?" gives 19. */
    private static int sum(HorseRaceFragment page) {
        // Splitting on single spaces puts the operands at indices 0 and 2, with "+" at index 1, so
        // the text must keep exactly that spacing.
        String[] parts = page.questionText.getText().toString().split(" ");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[2]);
    }

    /** Whether the page shows a question that takes an answer: a tapped button has lost its listener. */
    private static boolean asking(HorseRaceFragment page) {
        return page.leftButton.hasOnClickListeners() && page.rightButton.hasOnClickListeners();
    }

    @Test
    public void rightAnswersWinTheRaceAndASecondAnswerCountsForNothing() {
        HorseRaceFragment page = (HorseRaceFragment) HorseRaceFragment.getInstance();
        table = GameTable.join("horse_race", 403, page, "playground_battle_brains");
        int me = AppConstants.localPlayer;
        table.waitFor(() -> table.count(3) == 1 && asking(page), 20000);

        // The wrong option first, then the right one: only the first answer counts.
        int right = sum(page);
        // Each button's tag holds the number it offers. If the left tag equals the sum (say 19 for
        // "12 + 7 = ?"), the wrong option is the right button; otherwise it is the left.
        TextView wrong = Integer.parseInt(page.leftButton.getTag().toString()) == right ? page.rightButton : page.leftButton;
        TextView other = wrong == page.leftButton ? page.rightButton : page.leftButton;
        wrong.performClick();
        // Right after the first tap the other button has already lost its listener, so the tap
        // below cannot change the answer.
        assertFalse(other.hasOnClickListeners());
        other.performClick();
        // The wait passes only once a second question is up (count(3) reaches 2). The local
        // progress is still 0 then, which shows the late right tap scored nothing.
        table.waitFor(() -> table.count(3) == 2 && asking(page), 5000);
        assertEquals(0, page.progressValues[me]);

        // A winner of -1 means the race is still running.
        while (table.winner == -1) {
            // Taken before the tap so that the wait can tell the next question from the current
            // one.
            long asked = table.count(3);
            right = sum(page);
            (Integer.parseInt(page.leftButton.getTag().toString()) == right ? page.leftButton : page.rightButton).performClick();
            // The page shows the next question on its own listener task: both buttons are live again then.
            table.waitFor(() -> table.count(3) > asked && asking(page) || table.winner != -1, 5000);
        }
        // The race can end before the winner page flag is set, so the test waits for that flag
        // before checking the final positions.
        table.waitFor(() -> table.winnerPage, 5000);
        assertEquals(me, table.winner);
        // 100 is the end of the track, the same value the multiple-of-20 check below allows for
        // every seat.
        assertEquals(100, page.progressValues[me]);
        // Seats 0 to 3 are checked, covering the local player and the bots alike.
        for (int seat = 0; seat < 4; seat++)
            assertTrue(page.progressValues[seat] % 20 == 0);
    }
}
