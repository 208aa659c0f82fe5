/*
 * Runs MainActivity through AppRunner against the StandInServer started once for the class, from
 * launcher and guest login to its pages. Pages are identified by MainActivity.currentPage strings
 * and by the fragments the support FragmentManager holds under those tags. Each wait either
 * advances the clock by a fixed time (runFor) or polls a condition (runUntil). Match tests play
 * Connect Four, Word Eater and a horse race through matchmaking to the winner page. The private
 * helpers play, winnerResult, race and backAndTap each leave the app on a known page, so they can
 * be chained in one test. closeAll runs after every test.
 */
package com.taldeza.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.GameData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.ConnectFourFragment;
import unnamed.FriendsFragment;
import unnamed.GameListAdapter;
import unnamed.HomeFragment;
import unnamed.HorseRaceFragment;
import unnamed.LeaderboardFragment;
import unnamed.NewsFragment;
import unnamed.PendingQuestionsFragment;
import unnamed.SettingsFragment;
import unnamed.StoreFragment;
import unnamed.WinnerFragment;
import unnamed.WordEaterFragment;

/**
 * The start from the launcher and the moves between MainActivity's pages; the home page's games and banner, and a
 * match started from a game's info page played to the winner page and its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * After runs even when a test fails, so closeAll is reached on every path.
     */
    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void launcherLeadsThroughAGuestLoginToTheHomePage() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("main_menu", main.currentPage);
        assertTrue(HomeFragment.getInstance().isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void tabsOpenTheirPagesBackReturnsHomeAndAGameOfAKindStartsAfresh() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        // Tabs are found by child index (0 profile, 1 friends, 3 the tab with the leaderboard
        // button, 4 store), so these tests follow the layout's order of tabs.
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_gs);

        tabs.getChildAt(4).performClick();
        // Gives the page change 300 ms of clock time to complete before its result is checked.
        AppRunner.runFor(300);
        assertEquals("store", main.currentPage);
        assertTrue(StoreFragment.getInstance().isVisible());
        assertFalse(HomeFragment.getInstance().isVisible());
        assertEquals(main.getString(R.string.store), ((TextView) main.findViewById(R.id.text_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionBar).getVisibility());

        tabs.getChildAt(1).performClick();
        AppRunner.runFor(300);
        assertTrue(FriendsFragment.getInstance().isVisible());
        main.onBackPressed();
        AppRunner.runFor(300);
        assertEquals("main_menu", main.currentPage);
        assertTrue(HomeFragment.getInstance().isVisible());
        // On the home page the action bar is INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.actionBar).getVisibility());

        // Matchmaking is opened, left for the home page and opened again; the second visit must
        // hold a new fragment under the same tag, with the first one removed.
        main.showPage("matchmaking", false);
        AppRunner.runFor(300);
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("matchmaking");
        main.showPage("main_menu", false);
        AppRunner.runFor(300);
        main.showPage("matchmaking", false);
        AppRunner.runFor(300);
        Fragment second = main.getSupportFragmentManager().findFragmentByTag("matchmaking");
        assertNotSame(first, second);
        assertFalse(first.isAdded());
        assertTrue(second.isVisible());
        // Unlike the store, matchmaking hides the bottom navigation altogether.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void homeShowsTheGamesIconsCheckedByMd5AndItsBannerAndPlayGoesThroughMatchmakingAndTheGameToTheWinner() throws Exception {
        // Frames come at the frame rate as the clock moves, not at once for every vsync asked for: the game page's
        // turn glow (an AnimationSet of endless animations) asks for one each frame.
        ShadowChoreographer.setPaused(true);
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        RecyclerView list = main.findViewById(R.id.game_list_vertical);
        List<GameData> games = ((GameListAdapter) list.getAdapter()).games;
        // The isEmpty check matters because allMatch on an empty list is true, which would end the
        // wait before any game arrived.
        AppRunner.runUntil(() -> !games.isEmpty() && games.stream()
                .allMatch(g -> new File(main.getCacheDir(), "games/" + g.id + "-icon.png").length() > 0));
        for (GameData game : games) {
            String name = game.id + "-icon.png";
            // Each cached icon's MD5 must equal the digest the server gives for the same file
            // name, so a truncated or stale icon fails here.
            assertArrayEquals(ApiClient.fetchGameFileMd5(name), AppUtils.md5OfFile(new File(main.getCacheDir(), "games/" + name)));
        }
        AppRunner.runFor(200);
        // Taken after 200 ms of layout time: before the list is laid out,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        AppRunner.runUntil(() -> ((ImageView) first.itemView.findViewById(R.id.image_icon)).getDrawable() != null);

        // The top banner shows the first game's picture and opens that game.
        HomeFragment home = (HomeFragment) HomeFragment.getInstance();
        AppRunner.runUntil(() -> home.banner.getDrawable() != null);
        home.banner.performClick();
        AppRunner.runUntil(() -> "fragment_game_info".equals(main.currentPage));
        assertEquals(games.get(0).id, AppConstants.selectedGame.id);
        main.onBackPressed();
        AppRunner.runUntil(() -> "main_menu".equals(main.currentPage));

        // The bot takes the first column with room; four disks in column 3 win.
        ConnectFourFragment page = (ConnectFourFragment) play(main, "connect-four", "playground_connect_4");
        // The first move is only made once the local player holds the turn.
        AppRunner.runUntil(() -> page.currentTurn == AppConstants.localPlayer);
        for (int move = 0; move < 3; move++) {
            page.onColumnClicked(3);
            // The bot answers in column 0, filling it from the bottom: move 0 expects row 5, move
            // 1 row 4, move 2 row 3.
            int botRow = 5 - move;
            AppRunner.runUntil(() -> page.findCellView(botRow, 0).getBackground() != null && page.currentTurn == AppConstants.localPlayer);
        }
        // The fourth disk in column 3 makes four in a row while the bot has only three in column
        // 0, so the local player wins.
        page.onColumnClicked(3);
        AppRunner.runUntil(() -> "show_winner".equals(main.currentPage));
        assertEquals(AppConstants.localPlayer, AppConstants.winner);
        WinnerFragment winner = (WinnerFragment) main.getSupportFragmentManager().findFragmentByTag("show_winner");
        // The winner page's banner loads later, so the wait covers both its creation and its
        // becoming visible.
        AppRunner.runUntil(() -> winner.adView != null && winner.adView.getVisibility() == View.VISIBLE);
        assertEquals(1, winner.adView.getChildCount());
    }

    /** From the home page, presses Play on the game's info page and waits for matchmaking, then its game page. */
    private static Fragment play(MainActivity main, String gameId, String page) {
        AppRunner.pickGame(main, gameId);
        main.findViewById(R.id.playButton).performClick();
        AppRunner.runUntil(() -> "matchmaking".equals(main.currentPage));
        // The tag lookup is also needed because currentPage can change before the fragment is
        // registered under that tag.
        AppRunner.runUntil(() -> page.equals(main.currentPage) && main.getSupportFragmentManager().findFragmentByTag(page) != null);
        return main.getSupportFragmentManager().findFragmentByTag(page);
    }

    /** The result the winner page shows once it is filled in; back then leads home. */
    private static String winnerResult(MainActivity main) {
        AppRunner.runUntil(() -> "show_winner".equals(main.currentPage));
        // A one-element array lets the lambda hand back the found view; a lambda may only capture
        // effectively final locals.
        TextView[] result = new TextView[1];
        AppRunner.runUntil(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("show_winner");
            // The page or its view may still be missing while the winner page is being added, so
            // both are checked for null.
            result[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.gameResult);
            return result[0] != null && result[0].getText().length() > 0;
        });
        main.onBackPressed();
        AppRunner.runUntil(() -> "main_menu".equals(main.currentPage));
        return result[0].getText().toString();
    }

    /** Plays a horse race from the home page, each question answered right or wrong, and gives its winner page's result. */
    private static String race(MainActivity main, boolean right) {
        HorseRaceFragment race = (HorseRaceFragment) play(main, "horse_race", "playground_battle_brains");
        // The lambda answers questions as a side effect each time runUntil polls, until the winner
        // page appears.
        AppRunner.runUntil(() -> {
            // A question takes an answer while both buttons are live: a tapped one loses its listener.
            if (race.leftButton != null && race.leftButton.hasOnClickListeners() && race.rightButton.hasOnClickListeners()) {
                // A question reads like "3 + 4": split on spaces gives "3", "+", "4", so indices 0
                // and 2 are the operands, and the left button's tag holds its number.
                String[] sum = race.questionText.getText().toString().split(" ");
                boolean leftIsRight = Integer.parseInt(race.leftButton.getTag().toString()) == Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]);
                (leftIsRight == right ? race.leftButton : race.rightButton).performClick();
            }
            return "show_winner".equals(main.currentPage);
        });
        return winnerResult(main);
    }

    /** Presses back in a game and taps the leave dialog's button with this label. */
    private static void backAndTap(MainActivity main, int label) {
        main.onBackPressed();
        // The latest dialog is the leave dialog this back press opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView yes = dialog.findViewById(R.id.button_yes), no = dialog.findViewById(R.id.button_no);
        (main.getString(label).equals(yes.getText().toString()) ? yes : no).performClick();
        AppRunner.runFor(300);
    }

    @Test
    public void secondMatchesInOneRunStartAfreshWithTheirOwnWinnerPagesAndTheLeaveDialogDoesWhatItsButtonsSay() throws Exception {
        ShadowChoreographer.setPaused(true);
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());

        // Word Eater, left to the bot, is lost.
        WordEaterFragment eater = (WordEaterFragment) play(main, "word-eater", "playground_word_eater");
        // Seeing words[0] means the game has begun; the test then leaves it to the bot.
        AppRunner.runUntil(() -> eater.wordText != null && AppConstants.words[0].contentEquals(eater.wordText.getText()));
        assertEquals(main.getString(R.string.you_lost), winnerResult(main));

        // The horse race, every question answered right, is won: its winner page shows the win.
        assertEquals(main.getString(R.string.you_won), race(main, true));

        // Both games start again. The horse race, every question answered wrong: a bot's horse finishes, and the
        // account has paid the entry fee.
        AccountManager.getInstance().syncAccount();
        AppRunner.runFor(100);
        int coins = AccountManager.getInstance().getCoins();
        assertEquals(main.getString(R.string.you_lost), race(main, false));
        AccountManager.getInstance().syncAccount();
        AppRunner.runFor(100);
        assertEquals(coins - 100, AccountManager.getInstance().getCoins());

        // Word Eater: in a game, "Continue the game" keeps it and "OK, I want to leave" leaves.
        WordEaterFragment eaterAgain = (WordEaterFragment) play(main, "word-eater", "playground_word_eater");
        AppRunner.runUntil(() -> eaterAgain.wordText != null && AppConstants.words[0].contentEquals(eaterAgain.wordText.getText()));
        // Continuing must keep the game page; only the leave label returns home.
        backAndTap(main, R.string.continue_the_game);
        assertEquals("playground_word_eater", main.currentPage);
        backAndTap(main, R.string.ok_i_want_to_leave);
        assertEquals("main_menu", main.currentPage);
    }

    @Test
    public void tapsLeadToSettingsNewsLeaderboardAndPendingQuestionsAndBackFollowsTheirRoutes() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_gs);
        // Back from settings opened via the profile tab returns to "profile", while back from news
        // opened via settings returns to "main_menu".
        tabs.getChildAt(0).performClick();
        AppRunner.runFor(300);
        main.findViewById(R.id.button_settings).performClick();
        AppRunner.runUntil(() -> SettingsFragment.getInstance().isVisible());
        main.onBackPressed();
        assertEquals("profile", main.currentPage);
        main.findViewById(R.id.button_settings).performClick();
        AppRunner.runUntil(() -> SettingsFragment.getInstance().isVisible());
        main.findViewById(R.id.dialog_menus_button_news).performClick();
        AppRunner.runUntil(() -> NewsFragment.getInstance().isVisible());
        main.onBackPressed();
        assertEquals("main_menu", main.currentPage);

        tabs.getChildAt(3).performClick();
        AppRunner.runFor(300);
        main.findViewById(R.id.button_leaderboard).performClick();
        AppRunner.runUntil(() -> LeaderboardFragment.getInstance().isVisible());
        main.onBackPressed();
        assertEquals("main_menu", main.currentPage);

        // quiz_wars's info page shows the pending questions button; connect-four's hides it with
        // GONE.
        AppRunner.pickGame(main, "quiz_wars");
        View pending = main.findViewById(R.id.button_pending_questions);
        AppRunner.runUntil(() -> pending.getVisibility() == View.VISIBLE);
        pending.performClick();
        AppRunner.runUntil(() -> PendingQuestionsFragment.getInstance().isVisible());
        main.onBackPressed();
        // Back from pending questions returns to the game's info page; the next back leaves it
        // before another game is picked.
        assertEquals("fragment_game_info", main.currentPage);
        main.onBackPressed();
        AppRunner.pickGame(main, "connect-four");
        AppRunner.runUntil(() -> pending.getVisibility() == View.GONE);
    }
}
