/*
 * Helper for game page tests: signs a guest in, joins one game over the game socket and hosts the
 * game's page. signedInHost gives an activity whose only content is fragment_holder. join installs
 * the packet listener, sends the join request from a background thread and waits until the page
 * has a view. The listener passes each packet to GameSessionManager first, then stores it both
 * decoded and raw under one lock, so index i of packets and raw is always the same packet, which
 * last relies on. waitFor and idle move the main looper's clock in step with real time.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameSettingsClass;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A signed-in guest at a stand-in match of one game: joins it over the game socket as matchmaking does, lets the
 * session packets fill AppConstants, and shows the game's page in a FragmentActivity's fragment_holder when the
 * game's state arrives, as MainActivity does. Records every packet and the winner of request 2001.
 */
final class GameTable {
    final FragmentActivity activity;
    final Fragment page;
    /**
     * packets holds each packet decoded as Data, and raw holds its bytes at the same index, so
     * last can decode a packet again as another type.
     */
    final List<Data> packets = new CopyOnWriteArrayList<>();
    final List<byte[]> raw = new CopyOnWriteArrayList<>();
    /**
     * Written by the listener and read by tests, hence volatile. It stays -1 until a request 2001
     * packet names the winner.
     */
    volatile int winner = -1;
    volatile boolean winnerPage;

    private GameTable(FragmentActivity activity, Fragment page) {
        this.activity = activity;
        this.page = page;
    }

    /** An activity of the type whose content is an empty fragment_holder, once a guest has signed in as at a first start. */
    static <T extends FragmentActivity> T signedInHost(Class<T> type) {
        StandInServer.start();
        T activity = Robolectric.setupActivity(type);
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(R.id.fragment_holder);
        activity.setContentView(holder);
        // A one-element array, because the login callback lambda can only capture an effectively
        // final variable. StandInServer.waitFor polls it until the callback has run.
        boolean[] signedIn = new boolean[1];
        AccountDialogs.instantLogin(activity, () -> signedIn[0] = true);
        StandInServer.waitFor(() -> signedIn[0]);
        return activity;
    }

    static GameTable join(String gameId, int state, Fragment page, String tag) {
        FragmentActivity activity = signedInHost(FragmentActivity.class);
        // AppConstants gets the host's display size before any game packet arrives.
        AppConstants.setScreenSize(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);

        GameTable table = new GameTable(activity, page);
        TcpConnectionManager.setPrimaryListener(packet -> {
            GameSessionManager.getInstance().handlePacket(packet);
            Data data = JsonMapper.fromBytes(packet, Data.class);
            // A packet JsonMapper cannot decode into Data still reaches the session manager but is
            // not recorded.
            if (data == null) return;
            // Both lists are appended under the table's monitor, the same one last holds, so last
            // never sees a packet in one list and not the other.
            synchronized (table) {
                table.raw.add(packet);
                table.packets.add(data);
            }
            // runOnUiThread lets the add happen on the main thread whatever thread the listener
            // runs on. The add then runs when waitFor idles the looper.
            if (data.state == state)
                activity.runOnUiThread(() -> activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_holder, page, tag).commit());
            if (data.request == 2001) table.winner = data.gameSettings.winner;
            if (data.state == 4) table.winnerPage = true;
        });
        Data join = ConfigCrypto.loadCredentials(activity);
        join.request = 1009;
        join.subRequest = 1128;
        join.gameSettings = new GameSettingsClass();
        join.gameSettings.gameID = gameId;
        // The connection is made off the test thread. waitFor then runs the looper until the page
        // has a view, allowing up to 30 s.
        new Thread(() -> TcpConnectionManager.setupNetwork(join)).start();
        table.waitFor(() -> page.getView() != null, 30000);
        return table;
    }

    /** Runs the main looper, its clock kept in step with the real one, until the condition holds. */
    void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // Each pass gives the looper 20 ms of clock and sleeps 20 ms, so posted delays come due at
        // about real time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(20);
        }
    }

    void idle(long millis) {
        // The looper's clock moves first; the thread then sleeps for the same time so packets from
        // the network thread can arrive in the meantime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** How many packets of the given game request have come. */
    long count(int gameRequest) {
        // Counts over a snapshot, so packets that arrive meanwhile are not counted.
        return packets.stream().filter(p -> p.gameRequest == gameRequest).count();
    }

    /** The last packet of the given game request, read as the given type. */
    synchronized <T> T last(int gameRequest, Class<T> type) {
        // Scans from the newest packet back and decodes the raw bytes at the same index as the
        // requested type. Returns null when no packet has that game request.
        for (int i = packets.size() - 1; i >= 0; i--)
            if (packets.get(i).gameRequest == gameRequest) return JsonMapper.fromBytes(raw.get(i), type);
        return null;
    }

    void leave() {
        // The secondary listener is cleared before disconnecting, so nothing more reaches it.
        TcpConnectionManager.setSecondaryListener(null);
        TcpConnectionManager.disconnect();
    }
}
