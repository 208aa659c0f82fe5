/*
 * Plays a whole Quiz Wars match at a GameTable, with each round worked out from the shown question
 * by pick(). The test taps the right option and then a second one, checks that only the first tap
 * is kept, and adds 10 to its own expected score when the round's QW_Data answer matches that
 * first pick. At the end it checks that the table's winner is the seat with the highest shown
 * score. tearDown leaves the table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taldeza.dataClasses.games.quizWars.QW_Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quiz Wars against the stand-in's bots: options, question, the players' markers, scores and the right answer. */
@RunWith(RobolectricTestRunner.class)
public class QuizWarsTest {
    private GameTable table;

    @After
    public void tearDown() {
        table.leave();
    }

    /** The option (0-3) showing the product a question like "3 × 4 = ?" asks for; 0 for any other question. */
    private static int pick(QuizWarsFragment page) {
        String[] parts = page.questionView.getText().toString().split(" ");
        // For "3 × 4 = ?" splitting on spaces gives five parts with "×" second; the product 12 is
        // then compared with each option's text.
        if (parts.length != 5 || !parts[1].equals("\u00d7")) return 0;
        String product = String.valueOf(Integer.parseInt(parts[0]) * Integer.parseInt(parts[2]));
        for (int i = 0; i < 4; i++)
            if (page.optionTextViews[i].getText().toString().equals(product)) return i;
        return 0;
    }

    @Test
    public void rightAnswersScoreAndASecondAnswerInARoundCountsForNothing() {
        QuizWarsFragment page = new QuizWarsFragment();
        table = GameTable.join("quiz_wars", 503, page, "playground_quiz_wars");
        int me = AppConstants.localPlayer;

        int expected = 0;
        for (long round = 1; ; round++) {
            long rounds = round;
            // The loop stops when a winner is set; otherwise it waits until count(5) equals the
            // round number, the last option is clickable and the question is visible.
            table.waitFor(() -> table.winner != -1 || table.count(5) == rounds && page.optionViews[3].hasOnClickListeners()
                    && page.questionView.getVisibility() == View.VISIBLE, 20000);
            if (table.winner != -1) break;
            int pick = pick(page);
            page.optionViews[pick].performClick();
            table.waitFor(() -> page.choices[me] != null, 5000);
            // The second tap goes to the next option around; the recorded choice must stay the
            // first, stored 1-based as pick + 1.
            page.optionViews[(pick + 1) % 4].performClick();
            table.idle(500);
            assertEquals(pick + 1, page.choices[me].option);

            table.waitFor(() -> table.count(3) == rounds, 15000);
            // Points come only when the round's answer equals the first pick, 10 per round, and
            // the score view must then show that total formatted.
            if (table.last(3, QW_Data.class).question.answer == pick + 1) expected += 10;
            String score = AppUtils.formatNumber(expected);
            table.waitFor(() -> page.scoreViews[me].getText().toString().equals(score), 5000);
        }
        table.waitFor(() -> table.winnerPage, 10000);
        int best = 0;
        // Finds the seat with the highest shown score; on a tie the lower seat is kept, since only
        // a strictly greater score replaces it.
        for (int seat = 1; seat < 4; seat++)
            if (Integer.parseInt(page.scoreViews[seat].getText().toString()) > Integer.parseInt(page.scoreViews[best].getText().toString()))
                best = seat;
        assertEquals(best, table.winner);
        assertTrue(table.count(5) > 1);
    }
}
