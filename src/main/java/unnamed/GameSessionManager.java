package unnamed;

import android.app.Activity;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Question;

import java.io.File;
import java.util.Arrays;

/**
 * The game session: gets every game-server packet first and keeps the match's session (the seats, the local
 * seat and the game's own data) in AppConstants for the matchmaking, game and winner pages; keeps the main
 * screen's game-server connection open and tells the player when it drops during a match.
 */
public class GameSessionManager {

    /** The session packet: {state, session:{...}} (request 2000). */
    public static class SessionPacket {
        public int state;
        public Session session;
    }

    public static class Session {
        public int[] playerIds;
        public String[] playerNames;
        public int[] playerScores;
        public int yourPosition;
        public int boardSize;
        public String[] words;
        public Question[] questions;
        public int potPerPlayer;
        public int entryFee;
        public int winPoints;
        public int losePoints;
        public int winTickets;
    }

    public interface SessionListener {
        void onSessionChanged();
    }

    public static GameSessionManager instance;

    public Activity activity;
    public SessionListener sessionListener;

    public static void init(Activity activity) {
        instance = new GameSessionManager();
        instance.activity = activity;
    }

    public static GameSessionManager getInstance() {
        if (instance == null) {
            instance = new GameSessionManager();
        }
        return instance;
    }

    /** Opens the activity's game-server connection unless it is open or opening. */
    public void attach(Activity activity) {
        this.activity = activity;
        if (!TcpConnectionManager.isConnected() && !TcpConnectionManager.isConnecting()) {
            ApiClient.notifyOnline(activity);
        }
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /**
     * Fills AppConstants from a packet carrying a session: the game's data only while the state is a game's
     * (not 1 or 2 matchmaking, 4 winner), so a game page waits for its own match's data.
     */
    public void handlePacket(byte[] packet) {
        SessionPacket data = JsonMapper.fromBytes(packet, SessionPacket.class);
        if (data == null || data.session == null) {
            return;
        }
        Session session = data.session;
        boolean playing = data.state != 1 && data.state != 2 && data.state != 4;
        AppConstants.playerIds = session.playerIds;
        AppConstants.playerNames = session.playerNames;
        AppConstants.playerScores = session.playerScores;
        AppConstants.localPlayer = session.yourPosition;
        AppConstants.boardSize = session.boardSize;
        AppConstants.words = playing ? session.words : null;
        AppConstants.questions = playing ? session.questions : null;
        AppConstants.gameSession = playing ? session : null;
        AppConstants.potPerPlayer = session.potPerPlayer;
        AppConstants.entryFee = session.entryFee;
        AppConstants.winPoints = session.winPoints;
        AppConstants.losePoints = session.losePoints;
        AppConstants.winTickets = session.winTickets;
        notifySessionChanged();
        if (data.state == 1 || data.state == 2) {
            downloadAvatars(session.playerIds);
        }
    }

    public final void notifySessionChanged() {
        SessionListener listener = sessionListener;
        if (listener != null) {
            listener.onSessionChanged();
        }
    }

    /**
     * Writes the seated players' avatars to cacheDir/Profiles/Avatars/<id>.jpg, where the matchmaking, game and
     * winner pages read them: a cached file is kept while its MD5 matches the server's.
     */
    public final void downloadAvatars(int[] playerIds) {
        Activity context = activity;
        if (context == null || playerIds == null) {
            return;
        }
        new Thread(() -> {
            boolean written = false;
            for (int id : playerIds) {
                if (id == -1) {
                    continue;
                }
                File file = new File(context.getCacheDir(), "Profiles/Avatars/" + id + ".jpg");
                if (file.exists() && Arrays.equals(AppUtils.md5OfFile(file), ApiClient.fetchPlayerFileMd5(context, id))) {
                    continue;
                }
                byte[] bytes = ApiClient.fetchPlayerFile(context, id);
                if (bytes != null && AppUtils.writeToFile(context.getCacheDir(), "Profiles/Avatars", id + ".jpg", bytes)) {
                    written = true;
                }
            }
            if (written) {
                notifySessionChanged();
            }
        }).start();
    }

    public void showConnecting() {
    }

    public void showConnected() {
    }

    /** A drop during a match ends its session; the player is told. */
    public void showDisconnected() {
        if (AppConstants.gameSession != null && activity != null) {
            ToastHelper.showToast(activity, R.string.disconnected_from_game);
        }
        AppConstants.gameSession = null;
        AppConstants.words = null;
        AppConstants.questions = null;
    }
}
