/*
 * Opens GAME from the home page through openWebGame, then plays the page's part by calling the
 * bridge and the WebView's client directly. Tests cover the load URL and which pages get the
 * credential, the banners, and back navigation. They also cover scores sent both by other guests
 * through ApiClient and by the bridge, the leaderboard dialog, and a lobby request. Each test
 * launches the app anew, and tearDown closes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A web game opened from the home page. Robolectric's WebView runs no script, so the page's calls are made on the
 * object the page gets as "interface", as the page would make them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {
    /**
     * One id is used to pick the game, build the page link, query the leaderboard and prefix the
     * lobby id, so all of these must agree.
     */
    private static final String GAME = "tap-race";

    private MainActivity main;
    private WebView web;
    private WebGameFragment.JsBridge page;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** Logs in as a guest, picks the web game on the home page and plays it from its info page. */
    private void openWebGame() throws Exception {
        main = AppRunner.guestLogin(AppRunner.launch());
        AppRunner.pickGame(main, GAME);
        main.findViewById(R.id.playButton).performClick();
        // 300 ms lets the page switch finish before currentPage is checked.
        AppRunner.runFor(300);
        assertEquals("webview", main.currentPage);
        web = main.findViewById(R.id.webView1);
        page = (WebGameFragment.JsBridge) shadowOf(web).getJavascriptInterface("interface");
    }

    @Test
    public void pageLoadsWithThePlayersCredentialWhichOnlyItsOriginGetsShowsTheBannersItAsksForAndBackLeavesIt() throws Exception {
        openWebGame();
        String link = "https://cloud.example/app/web-games/" + GAME + "/index.html";
        // The page gets the session id and credential as query parameters plus lang=EN; for
        // example, id 7 and credential k give index.html?id=7&credential=k&lang=EN.
        String url = link + "?id=" + AppConstants.Session.id + "&credential=" + AppConstants.Session.credential + "&lang=EN";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetching the page source checks that it defines goBack, which the back press further
        // down asks the page to run.
        assertTrue(ApiClient.get(link).contains("function goBack()"));

        // Try again must reload the very same URL, credential included.
        main.findViewById(R.id.tryAgainButton).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted sets what getCredentials hands out: id-credential while the game's own URL
        // is loading, and an empty string once a page from another origin starts.
        client.onPageStarted(web, url, null);
        assertEquals(AppConstants.Session.id + "-" + AppConstants.Session.credential, page.getCredentials());
        client.onPageStarted(web, "https://elsewhere.example/page.html", null);
        assertEquals("", page.getCredentials());

        WebGameFragment game = (WebGameFragment) WebGameFragment.instance;
        // The ad views post their loads to the main looper, so 300 ms of running is needed before
        // the top banner holds its one placeholder view.
        page.showAd();
        page.showAdType("banner_bottom");
        AppRunner.runFor(300);
        assertEquals(View.VISIBLE, game.topBannerAd.getVisibility());
        assertEquals(1, game.topBannerAd.getChildCount());
        assertEquals(View.VISIBLE, game.bottomBannerAd.getVisibility());
        // Starting the game page again hides the top banner.
        client.onPageStarted(web, url, null);
        assertEquals(View.GONE, game.topBannerAd.getVisibility());

        // Back does not leave at once: it asks the page to run goBack, and only the page's
        // exitGame call returns to the game info page.
        main.onBackPressed();
        assertEquals("javascript:goBack()", shadowOf(web).getLastLoadedUrl());
        page.exitGame();
        AppRunner.runFor(300);
        assertEquals("fragment_game_info", main.currentPage);
    }

    @Test
    public void scoresAddUpOnTheServerAndTheLeaderboardListsTheTopPlayersInOrder() throws Exception {
        openWebGame();
        // Each pass makes a new guest account and posts one score for it, expecting response 100;
        // with this player's 20, the board then has at least three players (40, 20, 5).
        for (int score : new int[]{40, 5}) {
            Data guest = new Data();
            guest.request = 1063;
            AccountData other = ApiClient.send(guest, Data.class).account;
            Data result = new Data();
            result.account = other;
            result.request = 1009;
            result.subRequest = 1029;
            result.game = new GameData();
            result.game.id = GAME;
            result.game.score = score;
            assertEquals(100, ApiClient.send(result, Data.class).response);
        }
        // The two calls must add up on the server: 12 plus 8 gives the 20 the poll below waits
        // for.
        page.addScore(12);
        page.addScore(8);

        List<Integer> scores = new ArrayList<>();
        // Polls the leaderboard until this player's score reads 20; scores is cleared on each pass
        // so only the latest answer counts.
        AppRunner.runUntil(() -> {
            Data board = new Data();
            board.request = 1129;
            board.gameName = GAME;
            scores.clear();
            for (AccountData p : ApiClient.send(board, Data.class).topPlayers)
                if (p.id == AppConstants.Session.id) scores.add(p.score);
            return scores.contains(20);
        });

        page.showLeaderboard();
        AppRunner.runFor(300);
        // Picks the dialog holding the leaderboard list out of all shown dialogs, since others may
        // have been shown before it.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.leaderboard) != null)
                .findFirst().get();
        LeaderboardAdapter rows = (LeaderboardAdapter) ((RecyclerView) dialog.findViewById(R.id.leaderboard)).getAdapter();
        AppRunner.runUntil(() -> rows.players.size() >= 3);
        // Positions must run 1, 2, 3 in order, and scores must never rise down the list, for
        // example 40, 20, 5.
        for (int i = 0; i < rows.players.size(); i++) {
            assertEquals(i + 1, rows.players.get(i).position);
            if (i > 0) assertTrue(rows.players.get(i - 1).score >= rows.players.get(i).score);
        }
        assertTrue(rows.players.stream().anyMatch(p -> p.id == AppConstants.Session.id && p.score == 20));
    }

    @Test
    public void lobbyRequestReachesTheServerOverTheGameConnection() throws Exception {
        openWebGame();
        // Called off the main thread, where a WebView delivers calls from the page's script; join
        // waits for the call itself, then runUntil lets the main thread handle what it started.
        Thread bridgeThread = new Thread(() -> page.requestLobby(2));
        bridgeThread.start();
        bridgeThread.join();
        // The progress dialog must appear, the lobby id must then start with the game id and
        // -web-, and the dialog must close again.
        AppRunner.runUntil(() -> main.progressDialog != null && main.progressDialog.isShowing());
        AppRunner.runUntil(() -> AppConstants.lobbyId != null && AppConstants.lobbyId.startsWith(GAME + "-web-"));
        assertEquals(GAME, AppConstants.gameId);
        AppRunner.runUntil(() -> !main.progressDialog.isShowing());
    }
}
