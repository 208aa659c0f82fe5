/*
 * Joins Connect Four matches on StandInServer through TcpConnectionManager and checks the pages
 * and shared AppConstants that follow. setUp installs a primary listener that copies
 * MainActivity's packet handling and records each packet twice: parsed, for state and request
 * checks, and as raw JSON, for substring checks. The tests cover the matchmaking page, a dropped
 * connection resuming with only the missed frames, a failed write resent on the resumed
 * connection, and a lost match ending on the winner page. They also check the winner page's
 * delayed sound and its view being recreated. tearDown disconnects after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameData;
import com.taldeza.dataClasses.GameSettingsClass;
import com.taldeza.dataClasses.games.C4_Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A match from the game info page on: the pages hosted in fragment_holder under their tags as MainActivity hosts
 * them, every packet going first to GameSessionManager, request 2000 to AppConstants.setGameSettings and 2001's
 * winner to AppConstants.winner, as in MainActivity.onPacket.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
    /**
     * Both lists are CopyOnWriteArrayList because the listener adds to them from network threads
     * while the test thread streams over them.
     */
    private final List<Data> packets = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = GameTable.signedInHost(BaseActivity.class);
        // The session manager is set up before the listener is installed, because the listener
        // calls getInstance for every packet.
        GameSessionManager.init(activity);
        TcpConnectionManager.setPrimaryListener(packet -> {
            // The session manager gets each packet first, and AppConstants is updated before the
            // packet is recorded. So once a packet shows up in packets, its settings or winner are
            // already in place.
            GameSessionManager.getInstance().handlePacket(packet);
            Data data = JsonMapper.fromBytes(packet, Data.class);
            if (data.request == 2000) {
                AppConstants.setGameSettings(data.gameSettings);
            }
            if (data.request == 2001) {
                AppConstants.winner = data.gameSettings.winner;
            }
            // The body is added before the parsed packet, so any packet a wait finds also has its
            // raw JSON in bodies.
            bodies.add(new String(packet, StandardCharsets.UTF_8));
            packets.add(data);
        });
    }

    @After
    public void tearDown() {
        // Disconnecting ends the socket, so the next test's setUp starts on a fresh connection.
        TcpConnectionManager.disconnect();
    }

    private <T extends Fragment> T show(T page, String tag) {
        // commitNow makes the fragment's view exist by the time the page is returned.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, page, tag).commitNow();
        return page;
    }

    /** Connect Four from the home page's list (request 30000). */
    private static GameData connectFour() {
        AtomicReference<Data> home = new AtomicReference<>();
        ApiClient.ConfigRequests.requestConfig(new ApiClient.ResponseCallback<Data>() {
            @Override
            public void onSuccess(Data data) {
                home.set(data);
            }

            @Override
            public void onFailure() {
            }
        });
        StandInServer.waitFor(() -> home.get() != null);
        // The game is picked by the id "connect-four" from the "new_games" list. If it is missing,
        // get() throws.
        return home.get().homepage.get("new_games").stream().filter(g -> g.id.equals("connect-four")).findFirst().get();
    }

    /** Asks to join Connect Four (1009/1128) as matchmaking does, on a thread of its own. */
    private void joinConnectFour() {
        Data join = ConfigCrypto.loadCredentials(activity);
        // The saved credentials carry the account, and 1009/1128 with the game id asks to join
        // that game.
        join.request = 1009;
        join.subRequest = 1128;
        join.gameSettings = new GameSettingsClass();
        join.gameSettings.gameID = connectFour().id;
        new Thread(() -> TcpConnectionManager.setupNetwork(join)).start();
    }

    private boolean stateArrived(int state) {
        return packets.stream().anyMatch(p -> p.state == state);
    }

    /** The state of the game's page once it has arrived, else 0. */
    private int gameState() {
        // The first state above 2 other than 4 is the game page's state. For example, states 1, 2
        // and 5 give 5, while only 1, 2 and 4 give 0.
        return packets.stream().mapToInt(p -> p.state).filter(state -> state > 2 && state != 4).findFirst().orElse(0);
    }

    @Test
    public void gameInfoJoinsTheSelectedGameAndMatchmakingShowsTheSeatsUntilTheGameStarts() {
        GameData game = connectFour();
        // GameInfoFragment reads the game it shows from selectedGame, so it must be set before the
        // page is created.
        AppConstants.selectedGame = game;
        GameInfoFragment info = show(new GameInfoFragment(), "fragment_game_info");
        assertEquals(game.name, ((TextView) info.getView().findViewById(R.id.text_title)).getText().toString());
        info.getView().findViewById(R.id.playButton).performClick();

        StandInServer.waitFor(() -> stateArrived(1));
        // The matchmaking page is shown only after state 1 arrives, as the host would show it
        // then.
        MatchmakingFragment matchmaking = show(new MatchmakingFragment(), "matchmaking");
        StandInServer.waitFor(() -> stateArrived(2));
        RecyclerView seats = matchmaking.getView().findViewById(R.id.matchMakingList);
        // Rows are looked up by child index, so all seats must be laid out and seat 1 must no
        // longer read "searching" before the names are compared.
        StandInServer.waitFor(() -> seats.getChildCount() == AppConstants.playerIds.length
                && !activity.getString(R.string.searching).equals(seatName(seats, 1)));
        // Seat 0 is the local account, which matches localPlayer being 0 once the game starts.
        assertEquals(AppConstants.Session.id, AppConstants.playerIds[0]);
        assertEquals(AppConstants.playerNames[0], seatName(seats, 0));
        assertEquals(AppConstants.playerNames[1], seatName(seats, 1));
        // The bot's avatar is cached where the matchmaking, game and winner pages read it.
        StandInServer.waitFor(() -> new File(activity.getCacheDir(), "Profiles/Avatars/" + AppConstants.playerIds[1] + ".jpg").exists());

        StandInServer.waitFor(() -> gameState() != 0);
        assertEquals(0, AppConstants.localPlayer);
        assertNotNull(AppConstants.gameSession);
        assertEquals(game.id, AppConstants.gameId);
    }

    /**
     * A drop while the seats fill: TcpConnectionManager resumes with the game and lobby of the 2000 packet and the
     * number of the last frame it got; the server resends just the frames that were lost, so the game's state
     * still arrives and nothing comes twice.
     */
    @Test
    public void aDroppedConnectionResumesTheMatchWithTheFramesItMissed() throws IOException {
        joinConnectFour();
        StandInServer.waitFor(() -> stateArrived(1));
        // Closing the socket from the test thread drops the connection while the seats are still
        // filling.
        TcpConnectionManager.socket.close();

        // Each packet is handled on a pool task of its own, so the seats' packet (which fetches avatars) may be
        // handled after the game's.
        StandInServer.waitFor(() -> gameState() != 0 && stateArrived(2));
        // Exactly one state-2 packet shows the seats were not sent again after the resume.
        assertEquals(1, packets.stream().filter(p -> p.state == 2).count());
        // Equal total and distinct counts of 2000 bodies mean no 2000 frame arrived twice.
        assertEquals(bodies.stream().filter(b -> b.contains("\"request\":2000")).count(),
                bodies.stream().filter(b -> b.contains("\"request\":2000")).distinct().count());
    }

    /**
     * A write that fails because the connection dropped: the packet (the page's ready) stays queued and goes out on
     * the resumed connection with the next one (the ping answer MainActivity sends), so the game starts; the old
     * socket is closed, and its reader's end, when the server drops the old seat, makes no second reconnect.
     */
    @Test
    public void aPacketWhoseWriteFailsGoesOutOnTheResumedConnection() {
        joinConnectFour();
        StandInServer.waitFor(() -> gameState() != 0 && packets.stream().anyMatch(p -> p.request == 2000));
        Socket old = TcpConnectionManager.socket;
        // Every write now throws, so the next send fails the same way a dropped connection would.
        TcpConnectionManager.outputStream = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("Broken pipe");
            }
        };
        Data ready = new Data();
        ready.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(ready));

        // The wait passes only on a new socket object, which shows the failed write led to a
        // reconnect.
        StandInServer.waitFor(() -> TcpConnectionManager.isConnected() && TcpConnectionManager.socket != old);
        Data answer = new Data();
        answer.gameRequest = 102;
        // Sending the answer on the new connection also sends out the queued ready packet.
        TcpConnectionManager.send(JsonMapper.toBytes(answer));
        // A turn handed out (gameRequest 111) shows the game started, so the ready packet did
        // arrive.
        StandInServer.waitFor(() -> bodies.stream().anyMatch(b -> b.contains("\"gameRequest\":111")));
        // A count of exactly 1 shows the old reader's end caused no second reconnect.
        assertEquals(1, TcpConnectionManager.reconnectCount);
        assertTrue(old.isClosed());
    }

    /**
     * A match played to the end: the bot wins Connect Four (it drops into the first column with room, the player
     * never lines up four), the server sends the winner (2001) and the winner page's amounts (state 4); the page
     * shows the loss with the entry fee, the points and the winning bot with its cached avatar, and the account
     * has paid the fee.
     */
    @Test
    public void aLostMatchShowsTheWinnerPageWithTheFeePaid() {
        // Syncing first makes the starting coin count the server's, so the fee check at the end
        // compares like with like.
        AccountManager.getInstance().syncAccount();
        int coins = AccountManager.getInstance().getCoins();
        joinConnectFour();
        // What the game's page sends once it is up.
        StandInServer.waitFor(() -> gameState() != 0);
        Data ready = new Data();
        ready.gameRequest = 101;
        TcpConnectionManager.send(JsonMapper.toBytes(ready));
        // Each column is used once and 3 is skipped, so the player's discs never make four. The
        // loop stops early once the winner amounts (state 4) arrive.
        for (int column : new int[]{1, 2, 4, 5}) {
            // Taken before waiting, so the wait passes only on a new turn for this seat.
            long turns = myTurns();
            StandInServer.waitFor(() -> myTurns() > turns || stateArrived(4));
            if (stateArrived(4)) break;
            C4_Data move = new C4_Data();
            move.gameRequest = 1;
            move.fillColumn = column;
            TcpConnectionManager.send(JsonMapper.toBytes(move));
        }
        StandInServer.waitFor(() -> stateArrived(4));
        // Seat 1 is the bot, so the player has lost.
        assertEquals(1, AppConstants.winner);
        StandInServer.waitFor(() -> new File(activity.getCacheDir(), "Profiles/Avatars/" + AppConstants.playerIds[1] + ".jpg").exists());

        View page = show(new WinnerFragment(), "show_winner").getView();
        StandInServer.waitFor(() -> ((TextView) page.findViewById(R.id.winner)).length() > 0);
        assertEquals(AppConstants.playerNames[1], ((TextView) page.findViewById(R.id.winner)).getText().toString());
        assertEquals(activity.getString(R.string.you_lost), ((TextView) page.findViewById(R.id.gameResult)).getText().toString());
        // The fee shown, 100, is the same amount the balance must drop by at the end. Points are 5
        // and tickets 0.
        assertEquals(AppUtils.formatNumber(100), ((TextView) page.findViewById(R.id.fragment_show_winner_coin_text)).getText().toString());
        assertEquals(AppUtils.formatNumber(5), ((TextView) page.findViewById(R.id.fragment_show_winner_points_text)).getText().toString());
        assertEquals(AppUtils.formatNumber(0), ((TextView) page.findViewById(R.id.fragment_show_winner_tickets_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.playersList)).getAdapter().getItemCount());

        AccountManager.getInstance().syncAccount();
        // The sync runs off the test thread, so the check keeps polling until the charged balance
        // arrives.
        StandInServer.waitFor(() -> AccountManager.getInstance().getCoins() == coins - 100);
    }

    /** The winner page paused before its finish sound is due (2.5 s after the page opens) plays no sound. */
    @Test
    public void aWinnerPagePausedBeforeItsFinishSoundStaysSilent() {
        // The music setting is global, so it is saved here and restored in finally.
        boolean music = AppConstants.canPlayMusic;
        AppConstants.canPlayMusic = true;
        // Every media source reports a 1000 ms duration with no preparation delay, so a sound, if
        // started, would prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            WinnerFragment page = show(new WinnerFragment(), "show_winner");
            // Capping the lifecycle at STARTED pauses the page right after it resumed, well before
            // the 2.5 s mark.
            activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow();
            // The test waits 3.5 s of wall-clock time, past the 2.5 s when the sound would be due.
            long until = System.currentTimeMillis() + 3500;
            StandInServer.waitFor(() -> System.currentTimeMillis() > until);
            assertNull(page.mediaPlayer);
        } finally {
            AppConstants.canPlayMusic = music;
        }
    }

    /** The winner page's view created again, as on a return from an opened profile, lists each player once. */
    @Test
    public void aWinnerPageShownAgainListsEachPlayerOnce() {
        // Two players and a winner are set directly, so the page builds its list without a match.
        AppConstants.playerIds = new int[]{7, 8};
        AppConstants.playerNames = new String[]{"first", "second"};
        AppConstants.winner = 0;
        WinnerFragment page = show(new WinnerFragment(), "show_winner");
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Detaching and attaching recreates the page's view on the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, page.adapter.getItemCount());
    }

    /** Times the server has handed the turn to this seat ({gameRequest:111, currentTurn}). */
    private long myTurns() {
        // Both substrings must appear in the same body. For localPlayer 0, a body with
        // "gameRequest":111 and "currentTurn":0 counts.
        return bodies.stream().filter(b -> b.contains("\"gameRequest\":111") && b.contains("\"currentTurn\":" + AppConstants.localPlayer)).count();
    }

    private static String seatName(RecyclerView seats, int seat) {
        // Seat numbers are child indexes, which holds only once every row is laid out, as the wait
        // in the first test ensures.
        return ((TextView) seats.getChildAt(seat).findViewById(R.id.text_gamer_tag)).getText().toString();
    }
}
