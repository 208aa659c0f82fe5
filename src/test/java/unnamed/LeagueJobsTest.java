/*
 * Drives the league flow against StandInServer, which is started once for the class. The helpers
 * log in a fresh guest for each ranked player, buy that player a ticket and post a score, and they
 * read the league, its ranking and the coin balance straight from the server through ApiClient.
 * The tests compare these server answers with what LeagueActivity, its prizes dialog and the
 * league and leaderboard pages of MainActivity show. The tests also cover buying a ticket with
 * exactly enough or one coin too few, and check that polling stops once the screen is destroyed.
 * Players from earlier tests stay in the league, so ranking checks use the server's full list or
 * relative positions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.core.MainActivity;
import com.taldeza.core.league.LeagueActivity;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.League;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The league screen, its ticket, and the league and leaderboard pages against the stand-in's running league. */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobsTest {
    /**
     * The application is used for string resources and for the stored credentials that the coin
     * lookups send.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Every test talks to this server, so it must be running before any test in the class
        // starts.
        StandInServer.start();
    }

    private void guestLogin() {
        // The login callback may run off the test thread, so completion is kept in an
        // AtomicBoolean that waitFor polls.
        AtomicBoolean done = new AtomicBoolean();
        // instantLogin needs an activity to run from, so a fresh BaseActivity is set up for each
        // login.
        AccountDialogs.instantLogin(Robolectric.setupActivity(BaseActivity.class), () -> done.set(true));
        StandInServer.waitFor(done::get);
    }

    private static League currentLeague() {
        Data request = new Data();
        // Only the league field of the response to 30000/1 is used, and its id and title are later
        // compared with the screens.
        request.request = 30000;
        request.subRequest = 1;
        return ApiClient.send(request, Data.class).league;
    }

    private static List<Integer> idsOf(List<AccountData> players) {
        List<Integer> ids = new ArrayList<>();
        for (AccountData player : players) ids.add(player.id);
        return ids;
    }

    /** The players the server ranks in the league now, in its order. */
    private static List<Integer> serverRanking(int leagueId) {
        Data request = new Data();
        request.request = 30001;
        // The league id travels inside a League object in the request. The returned topPlayers are
        // mapped to ids in the order the server gave.
        request.league = new League();
        request.league.id = leagueId;
        return idsOf(ApiClient.send(request, Data.class).topPlayers);
    }

    /** New players who each buy a ticket and post a web-game record; their ids in the order given. */
    private List<Integer> playersWithRecords(int leagueId, int... records) {
        List<Integer> ids = new ArrayList<>();
        for (int record : records) {
            // Each record gets its own guest login, so every record belongs to a distinct player
            // and a ranked id.
            guestLogin();
            // A ticket has to be bought first, and the test requires the response code 100 before
            // it posts the score.
            assertEquals(100, ApiClient.buyLeagueTicket(app, leagueId).response);
            ApiClient.submitLeagueScore(app, "tap-race", record);
            // The id is read while this guest is still the signed-in account, so it matches the
            // score just posted.
            ids.add(AccountManager.getInstance().getUserId());
        }
        return ids;
    }

    private static int serverCoins(Application app) {
        // The coin count comes from the server, not from AccountManager. This matters because the
        // ticket tests change the local coins with setCoins, and only the server shows what was
        // really charged.
        Data credentials = ConfigCrypto.loadCredentials(app);
        credentials.request = 1009;
        return ApiClient.send(credentials, Data.class).account.coins;
    }

    private static ActivityController<LeagueActivity> openLeagueScreen() {
        // setup() takes the activity through create, start and resume, so its loading starts at
        // once.
        ActivityController<LeagueActivity> controller = Robolectric.buildActivity(LeagueActivity.class).setup();
        LeagueActivity activity = controller.get();
        // A non-empty title is the sign that the league data has reached the screen.
        StandInServer.waitFor(() -> activity.titleText.getText().length() > 0);
        return controller;
    }

    @Test
    public void leagueScreenShowsTheLeagueItsCountdownTopPlayersAndPrizes() {
        League league = currentLeague();
        // With records 7000, 9000 and 8000, the expected rank order is mine[1] (9000), then
        // mine[2] (8000), then mine[0] (7000), as the check below asserts.
        List<Integer> mine = playersWithRecords(league.id, 7000, 9000, 8000);

        ActivityController<LeagueActivity> controller = openLeagueScreen();
        LeagueActivity activity = controller.get();
        // The check is "at least 3" because players from earlier tests may also be listed.
        StandInServer.waitFor(() -> activity.playersAdapter.getItemCount() >= 3 && activity.timerText.getText().length() > 0);
        assertEquals(league.title, activity.titleText.getText().toString());
        assertEquals(app.getString(R.string.till_league_games_finish), activity.timerCaptionText.getText().toString());
        assertEquals(View.VISIBLE, activity.statusHolder.getVisibility());
        List<Integer> shown = idsOf(activity.playersAdapter.players);
        assertEquals(serverRanking(league.id), shown);
        // Only relative positions are checked, because other players can sit between these three.
        assertTrue(shown.indexOf(mine.get(1)) < shown.indexOf(mine.get(2)) && shown.indexOf(mine.get(2)) < shown.indexOf(mine.get(0)));

        AccountDialogs.showLeaguePrizesDialog(activity, league.id);
        Dialog prizes = ShadowDialog.getLatestDialog();
        RecyclerView prizeList = prizes.findViewById(R.id.prizes_dialog_recycler);
        // The dialog loads its prizes on its own. Three rows are expected, and the loading view
        // must turn INVISIBLE once they arrive.
        StandInServer.waitFor(() -> prizeList.getAdapter().getItemCount() == 3);
        assertEquals(View.INVISIBLE, prizes.findViewById(R.id.prizes_dialog_loading).getVisibility());
        // Tearing the controller down ends the screen, so its polling does not carry into the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void topPlayersStopComingOnceTheScreenIsDestroyed() {
        League league = currentLeague();
        playersWithRecords(league.id, 400);
        ActivityController<LeagueActivity> controller = openLeagueScreen();
        LeagueActivity activity = controller.get();
        StandInServer.waitFor(() -> activity.playersAdapter.getItemCount() > 0);
        // The league refreshes again in its play window, as after a login.
        activity.playersAdapter.setPlayers(null);
        activity.refreshLeague();
        StandInServer.waitFor(() -> activity.playersAdapter.getItemCount() > 0);
        controller.pause().stop().destroy();
        // The list is emptied after destroy, so any later entry would have to come from a poll
        // that is still running.
        activity.playersAdapter.setPlayers(null);
        // The top players are polled every 10 s.
        AppRunner.runFor(12000);
        assertEquals(0, activity.playersAdapter.getItemCount());
    }

    /** Opens the screen, taps enter, agrees to the rules and confirms the ticket dialog. */
    private LeagueActivity confirmTicket() {
        LeagueActivity activity = openLeagueScreen().get();
        // Without a ticket the join button offers the rules, and the rules must name the 500-coin
        // price.
        assertEquals(app.getString(R.string.show_rules_and_enter_league), activity.joinButtonText.getText().toString());
        activity.joinButton.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.rules_dialog_rules)).getText().toString().contains("500 coins"));
        rules.findViewById(R.id.rules_dialog_button).performClick();
        Dialog ticket = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ticket.findViewById(R.id.buy_league_ticket_confirm_text)).getText().toString().contains("500"));
        ticket.findViewById(R.id.confirm_buy_yes).performClick();
        return activity;
    }

    @Test
    public void ticketCostingExactlyThePlayersCoinsIsBoughtAndLeadsToPlay() {
        guestLogin();
        int coinsBefore = serverCoins(app);
        // Only the local balance is set to exactly the price, 500. The server balance read above
        // stays the baseline for the charge check.
        AccountManager.getInstance().setCoins(500);
        // Resetting clears any older toast, so the wait below sees only the toast from the
        // purchase.
        ShadowToast.reset();

        LeagueActivity activity = confirmTicket();
        StandInServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You entered "));
        assertEquals(app.getString(R.string.play_in_league), activity.joinButtonText.getText().toString());
        // The server must have taken exactly the 500 coins.
        assertEquals(coinsBefore - 500, serverCoins(app));

        activity.joinButton.performClick();
        assertTrue(activity.isFinishing());
        // With a ticket, the button closes the screen with result 2, unlike the result 1 of the
        // coins-short path.
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    @Test
    public void ticketCostingMoreThanThePlayersCoinsSendsThemToBuyCoins() {
        guestLogin();
        int coinsBefore = serverCoins(app);
        // 499 is one coin below the price, which sends the player down the coins-short path.
        AccountManager.getInstance().setCoins(499);

        LeagueActivity activity = confirmTicket();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        // The server balance is unchanged, so no ticket was charged.
        assertEquals(coinsBefore, serverCoins(app));
    }

    @Test
    public void leagueAndLeaderboardPagesListThePlayersInTheServersOrder() throws Exception {
        League league = currentLeague();
        playersWithRecords(league.id, 300, 600);
        List<Integer> ranking = serverRanking(league.id);

        // The account is cleared so that AppRunner.guestLogin signs a new guest into the launched
        // MainActivity.
        AccountManager.getInstance().clearAccount();
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        try {
            main.showPage("league", true);
            // The short run lets the page transaction take effect before getInstance is read.
            AppRunner.runFor(300);
            LeagueFragment leaguePage = (LeagueFragment) LeagueFragment.getInstance();
            // The adapter is checked for null first because the page creates it after it is shown.
            AppRunner.runUntil(() -> leaguePage.playersAdapter != null && leaguePage.playersAdapter.getItemCount() == ranking.size());
            assertEquals(ranking, idsOf(leaguePage.playersAdapter.players));
            assertEquals(league.title, leaguePage.titleText.getText().toString());
            assertEquals(app.getString(R.string.till_league_games_finish), leaguePage.timerCaptionText.getText().toString());

            // The league screen is opened for a result: "coins short" (1) takes the player to the store.
            main.findViewById(R.id.button_leage_updatable).performClick();
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LeagueActivity.class.getName(), started.intent.getComponent().getClassName());
            // Handing back result 1 plays out what LeagueActivity returns when coins are short.
            shadowOf(main).receiveResult(started.intent, 1, null);
            AppRunner.runUntil(() -> "store".equals(main.currentPage));

            main.showPage("leaderboard", true);
            AppRunner.runFor(300);
            LeaderboardFragment leaderboardPage = (LeaderboardFragment) LeaderboardFragment.getInstance();
            AppRunner.runUntil(() -> leaderboardPage.adapter != null && leaderboardPage.adapter.getItemCount() == ranking.size());
            assertEquals(ranking, idsOf(leaderboardPage.adapter.players));
            // Non-empty is required so that two empty lists cannot pass the order check above.
            assertFalse(ranking.isEmpty());
        } finally {
            // All activities are closed in finally, so a failed assertion still leaves nothing
            // running for the next test.
            AppRunner.closeAll();
        }
    }
}
