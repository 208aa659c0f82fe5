/*
 * Holds process-wide values as static fields that any code reads and writes directly, so each
 * field keeps whatever the last writer stored. The nested classes group session identity, client
 * ids and screen dimensions, and Session.init and Screen.init must run before uuid, locale or a
 * density-based margin are read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.taldeza.dataClasses.CoinChargeSettings;
import com.taldeza.dataClasses.GameData;
import com.taldeza.dataClasses.GameSettingsClass;
import com.taldeza.dataClasses.Question;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's global state: one static field for each value, shared by every screen.
 */
public class AppConstants {
    public static String countryCode;
    public static int screenWidth;
    public static int gamerTagChangePrice;
    public static boolean adAvailability;
    public static CoinChargeSettings coinChargeSettings;
    public static boolean needsAccountCheck;
    public static boolean accountCheckDone;
    public static boolean canPlaySound;
    public static boolean canPlayMusic;
    public static int chatRoomTextSize;
    public static String marketKey;
    public static Question[] questions;
    public static Object gameSession;

    public static GameData selectedGame;
    public static String selectedGameId;
    public static int subRequest;
    public static String gameId;
    public static String lobbyId;
    public static int[] playerIds;
    public static String[] playerNames;
    public static int localPlayer;
    public static int winner;
    public static int boardSize;
    public static String[] words;
    public static int[] playerScores;
    public static int potPerPlayer;
    public static int entryFee;
    public static int winPoints;
    public static int losePoints;
    public static int winTickets;

    /**
     * Only the width is kept; the height argument is ignored.
     */
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
    }

    /**
     * Copies just gameID and lobbyID, leaving every other game field unchanged; settings must not
     * be null.
     */
    public static void setGameSettings(GameSettingsClass settings) {
        gameId = settings.gameID;
        lobbyId = settings.lobbyID;
    }

    public static class Session {
        public static int id;
        public static String credential;
        public static String uuid;
        public static String locale;
        /**
         * Starts empty rather than null, and as a set it stores an id only once however often it
         * is added.
         */
        public static Set<Integer> newMessages = new HashSet<>();

        /** Loads the stored uuid and the app's language into the session. */
        public static void init(Context context) {
            // Stays null when no "UUID" entry has been stored.
            uuid = AccountManager.getInstance().prefs.getString("UUID", null);
            locale = DeviceUtils.getLanguageCode(context);
        }
    }

    public static class ClientInfo {
        public static String firebaseId;
    }

    public static class Screen {
        public static void init(Activity activity) {
            // Rounds the display density, so 2.75 gives 3, and 0.75 or 1.0 give 1.
            Dimens.MARGIN = Math.round(activity.getResources().getDisplayMetrics().density);
        }
    }

    public static class Dimens {
        /**
         * Stays 1 until Screen.init overwrites it.
         */
        public static int MARGIN = 1;
    }
}
