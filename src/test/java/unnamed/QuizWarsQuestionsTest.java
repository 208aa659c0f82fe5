/*
 * Covers the life of a Quiz Wars question against StandInServer: a player writes it in
 * QuizWarsEditActivity, a moderator reviews it and the question then appears in a match.
 * openAsModerator switches the app to the moderator's login, opens the pending-questions page and
 * taps the row with the given text, returning the editor that the tap's intent builds, which runs
 * in review mode. Question texts carry System.nanoTime() because the server keeps pending
 * questions across tests in the class. pending() finds a question by its text, and its null result
 * is how the tests see a question leave the page after a reload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.core.MainActivity;
import com.taldeza.core.games.quizWars.QuizWarsEditActivity;
import com.taldeza.dataClasses.Question;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Writing a Quiz Wars question, a moderator's review of it on the pending-questions page, and a match asking it. */
@RunWith(RobolectricTestRunner.class)
public class QuizWarsQuestionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /**
     * Fills the question and then the four options in order; options must hold at least four
     * strings or the loop throws.
     */
    private static void fill(Activity editor, String question, String... options) {
        ((EditText) editor.findViewById(R.id.quiz_wars_editor_question)).setText(question);
        int[] ids = {R.id.quiz_wars_editor_option_1, R.id.quiz_wars_editor_option_2, R.id.quiz_wars_editor_option_3, R.id.quiz_wars_editor_option_4};
        for (int i = 0; i < ids.length; i++) ((EditText) editor.findViewById(ids[i])).setText(options[i]);
    }

    /**
     * A linear search of the adapter's loaded questions for an exact text match; it returns null
     * when the question is absent.
     */
    private static Question pending(PendingQuestionsFragment page, String text) {
        for (Question question : page.adapter.questions)
            if (text.equals(question.questionText)) return question;
        return null;
    }

    /** Logs in as the stand-in's moderator, opens the pending page from the main screen and taps the question with this text. */
    private static QuizWarsEditActivity openAsModerator(String text) throws Exception {
        // The stored account is cleared first so the launch logs in a fresh guest before switching
        // to the moderator.
        AccountManager.getInstance().clearAccount();
        MainActivity host = AppRunner.guestLogin(AppRunner.launch());
        AtomicBoolean moderator = new AtomicBoolean();
        AccountDialogs.showLoginDialog(host, () -> moderator.set(true));
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edit_text_gamer_tag_login)).setText("moderator");
        ((EditText) login.findViewById(R.id.edit_text_password_login)).setText("moderator1");
        login.findViewById(R.id.button_login).performClick();
        // The login callback sets the flag, and waiting on it keeps the pending page from loading
        // under the guest's account.
        AppRunner.runUntil(moderator::get);

        host.showPage("quiz_wars_pending_questions", true);
        AppRunner.runFor(300);
        PendingQuestionsFragment page = (PendingQuestionsFragment) PendingQuestionsFragment.getInstance();
        // The page's adapter is created asynchronously, so the wait covers both its existence and
        // the question's arrival.
        AppRunner.runUntil(() -> page.adapter != null && pending(page, text) != null);
        assertEquals(View.GONE, host.findViewById(R.id.pending_questions_empty_view).getVisibility());
        RecyclerView list = host.findViewById(R.id.pending_questions_recycler);
        int row = page.adapter.questions.indexOf(pending(page, text));
        // Scrolling first gives the row a view holder; RecyclerView returns null from
        // findViewHolderForAdapterPosition for rows that are not laid out.
        list.scrollToPosition(row);
        AppRunner.runFor(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The tap hands the question over as a Serializable extra, and the editor built from that
        // intent is the reviewer's editor.
        assertNotNull(opened.getSerializableExtra("question"));
        return Robolectric.buildActivity(QuizWarsEditActivity.class, opened).setup().get();
    }

    @Test
    public void submittedQuestionIsApprovedByAModeratorFromThePendingPageAndAskedInTheNextMatch() throws Exception {
        AtomicBoolean loggedIn = new AtomicBoolean();
        AccountDialogs.instantLogin(Robolectric.setupActivity(BaseActivity.class), () -> loggedIn.set(true));
        StandInServer.waitFor(loggedIn::get);
        String player = AccountManager.getInstance().getGamerTag();
        String text = "Which planet is the largest? " + System.nanoTime();

        QuizWarsEditActivity writer = Robolectric.setupActivity(QuizWarsEditActivity.class);
        // A player's editor shows the submit button, while the moderator's editor below shows the
        // admin panel.
        assertEquals(View.VISIBLE, writer.findViewById(R.id.quiz_wars_editor_submit).getVisibility());
        fill(writer, text, "Jupiter", "Mars", "Venus", "Earth");
        writer.findViewById(R.id.quiz_wars_editor_submit).performClick();
        // The editor finishes itself once the server has accepted the question.
        StandInServer.waitFor(writer::isFinishing);
        assertEquals(app.getString(R.string.question_was_successfully_submitted), ShadowToast.getTextOfLatestToast());

        QuizWarsEditActivity reviewer = openAsModerator(text);
        PendingQuestionsFragment page = (PendingQuestionsFragment) PendingQuestionsFragment.getInstance();
        assertEquals(View.VISIBLE, reviewer.findViewById(R.id.quiz_wars_admin_panel).getVisibility());
        // The reviewer sees the submitter's gamer tag as the question's provider.
        assertEquals(player, ((TextView) reviewer.findViewById(R.id.quiz_wars_editor_provider)).getText().toString());
        assertEquals("Jupiter", reviewer.option1Input.getText().toString());
        reviewer.findViewById(R.id.quiz_wars_editor_approve).performClick();
        StandInServer.waitFor(reviewer::isFinishing);

        // The page is reloaded by hand, and the approved question must then be gone from it.
        page.loadQuestions();
        StandInServer.waitFor(() -> pending(page, text) == null);

        // The first approved question is the first round's in the next match, started from the home page.
        MainActivity host = (MainActivity) page.getActivity();
        host.showPage("main_menu", false);
        AppRunner.pickGame(host, "quiz_wars");
        host.findViewById(R.id.playButton).performClick();
        AppRunner.runUntil(() -> "playground_quiz_wars".equals(host.currentPage));
        QuizWarsFragment match = (QuizWarsFragment) host.getSupportFragmentManager().findFragmentByTag("playground_quiz_wars");
        // The match is started from the home page with quiz_wars picked, and the newly approved
        // question is expected to show in the match's question view.
        AppRunner.runUntil(() -> match.questionView != null && text.equals(match.questionView.getText().toString()));
    }

    @Test
    public void disapprovedQuestionLeavesThePendingPageWhateverTheReviewerTyped() throws Exception {
        AtomicBoolean loggedIn = new AtomicBoolean();
        AccountDialogs.instantLogin(Robolectric.setupActivity(BaseActivity.class), () -> loggedIn.set(true));
        StandInServer.waitFor(loggedIn::get);
        Question question = new Question();
        question.questionText = "How many legs has a spider? " + System.nanoTime();
        question.option1 = "Six";
        question.option2 = "Eight";
        question.option3 = "Ten";
        question.option4 = "Four";
        question.answer = 2;
        // The question is submitted through ApiClient with answer 2, skipping the editor; the call
        // is expected to answer 100.
        assertEquals(100, ApiClient.submitQuestionWithProvider(app, question).response);

        QuizWarsEditActivity reviewer = openAsModerator(question.questionText);
        PendingQuestionsFragment page = (PendingQuestionsFragment) PendingQuestionsFragment.getInstance();
        // Disapproving sends the question as loaded: an emptied field is neither checked nor sent.
        reviewer.option3Input.setText("");
        reviewer.findViewById(R.id.quiz_wars_editor_disapprove).performClick();
        StandInServer.waitFor(reviewer::isFinishing);

        page.loadQuestions();
        StandInServer.waitFor(() -> pending(page, question.questionText) == null);
    }

    @Test
    public void questionWithAnEmptyOptionIsRefusedBeforeSending() {
        QuizWarsEditActivity writer = Robolectric.setupActivity(QuizWarsEditActivity.class);
        // The third option holds only spaces, which counts as an empty field.
        fill(writer, "What colour is the sky?", "Blue", "Green", "   ", "Red");
        writer.findViewById(R.id.quiz_wars_editor_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.all_fields_must_be_filled), ShadowToast.getTextOfLatestToast());
        assertFalse(writer.progressDialog.isShowing());
        assertFalse(writer.isFinishing());
        // The refusal happens before anything is sent: no progress dialog is shown, the editor
        // stays open and the question object's text is never set.
        assertTrue(writer.question.questionText == null);
    }
}
