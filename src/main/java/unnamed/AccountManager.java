/*
 * Wraps the app's SharedPreferences for the signed-in account and local settings. Each setter
 * writes with apply, and some also copy the value into Firebase Analytics user properties or
 * AppConstants fields. Each getter reads with its own default. init must run before getInstance,
 * which is how other classes reach this object. syncAccount sends the stored credentials to the
 * server, rewrites the local fields from the reply on the main thread, then tells every registered
 * Listener the old and new coin counts. Login state rests on a nonzero user id plus a credentials
 * file, which clearAccount removes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taldeza.dataClasses.Data;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores account and settings in SharedPreferences. Several setters also mirror the value to
 * Firebase Analytics or AppConstants.
 */
public class AccountManager {
    /**
     * Used for the files directory in clearAccount and isLoggedIn, and read by AdManager to build
     * its interstitial.
     */
    public Context context;
    /**
     * Every getter reads this at call time, so a value written by any setter is seen at once by
     * later reads.
     */
    public SharedPreferences prefs;
    public FirebaseAnalytics analytics;
    /**
     * Replaced by each init call. getInstance throws while it is null.
     */
    public static AccountManager instance;

    /**
     * A logged-out or wiped account reports 0 for both old and new coins.
     */
    public interface Listener {
        void onAccountUpdated(int oldCoins, int newCoins);
    }

    /**
     * Shared by every instance. syncAccount notifies listeners on the main thread with old and new
     * coin counts.
     */
    public static List<Listener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(Listener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    public static void addListener(Listener listener) {
        // Null listeners are dropped here, so the notification loops need no null check.
        if (listener == null) return;
        // The copy-on-write list lets syncAccount iterate while another thread adds or removes
        // listeners, without a ConcurrentModificationException.
        listeners.add(listener);
    }


    /**
     * The constructor reads no preferences itself and only gathers the context, analytics and
     * prefs handles.
     */
    public AccountManager(Context context) {
        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(context);
        prefs = PrefsProvider.getPrefs(context);
    }

    /**
     * Throws until init has run. create returns a new instance without storing it here.
     */
    public static AccountManager getInstance() {
        if (instance == null)
            throw new NullPointerException("AccountManager is not initialized.");
        return instance;
    }

    public static AccountManager create(Context context) {
        return new AccountManager(context);
    }

    /**
     * Each call makes a fresh instance and drops the previous one, so holders of the old object
     * keep using it.
     */
    public static void init(Context context) {
        instance = new AccountManager(context);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Resets every stored account field. Deleting Credentials.TR alone is enough to make
     * isLoggedIn return false.
     */
    public void clearAccount() {
        // The TCP connection is dropped first, and then each field is overwritten rather than
        // removed by key.
        TcpConnectionManager.disconnect();
        setUserId(0);
        // Writing null for a string or string set removes that key, so getGamerTag and getName
        // fall back to their empty-string defaults and getEmail to null.
        setGamerTag(null);
        setCoins(0);
        setEmail(null);
        setPhoneNumber(0);
        setName(null);
        setPermissions(null);
        // The avatar is deleted only if present. The credentials file is deleted unconditionally,
        // and File.delete just returns false when it is absent.
        File avatarFile = new File(context.getFilesDir(), "MyProfile/Avatar.jpg");
        if (avatarFile.exists())
            avatarFile.delete();
        File credentialsFile = new File(context.getFilesDir(), "Credentials.TR");
        credentialsFile.delete();
    }

    public void syncAccount() {
        // Read before the request so listeners can be told the previous coin count.
        int oldCoins = getCoins();
        // When logged out, listeners are still notified, with zero coins.
        if (!isLoggedIn()) {
            for (Listener listener : listeners) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onAccountUpdated(0, 0));
            }
            return;
        }
        try {

            // isLoggedIn has already confirmed that the credentials file exists before it is read
            // here.
            final Data credentials = ConfigCrypto.loadCredentials(context);
            // The loaded credentials object is reused as the request body.
            credentials.request = 1009;
            final Data result = ApiClient.send(credentials, Data.class);
            // With no result, nothing is updated and listeners are not notified.
            if (result == null) return;
            // This response code wipes the local account and notifies listeners with zero coins.
            if (result.response == -100002) {
                clearAccount();
                TcpConnectionManager.disconnect();
                for (Listener listener : listeners) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onAccountUpdated(0, 0));
                }
                return;
            }

            if (result.response == 200) {
                // fetchUuid starts its own thread, so this does not wait for it.
                fetchUuid();
            }
            // A reply with no account has still triggered fetchUuid, but it changes no stored
            // field and notifies no listener.
            if (result.account == null) {
                return;
            }
            // Fields are applied on the main thread. oldCoins still holds the value from before
            // the request.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // Reply fields are copied as they are, with no null check, so a null string
                    // from the server is written and clears that preference.
                    final int coins = result.account.coins;
                    final long phone = result.account.phoneNumber;
                    final String gamerTag = result.account.gamerTag;
                    final String name = result.account.name;
                    final String email = result.account.email;
                    final String bio = result.account.bio;
                    final Set<String> permissions = result.account.permissions;
                    // The uuid is updated only when the reply carries a client object, and before
                    // the other fields.
                    if (result.client != null)
                        setUuid(result.client.uuid);
                    setCoins(coins);
                    setGamerTag(gamerTag);
                    setPhoneNumber(phone);
                    setName(name);
                    setEmail(email);
                    setBio(bio);
                    setPermissions(permissions);
                    // Each listener call is posted again, so it runs after this update has
                    // finished.
                    for (Listener listener : listeners) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onAccountUpdated(oldCoins, coins));
                    }

                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            });

        } catch (Exception ex) {
            // Catches failures in loading the credentials or reading the reply. ApiClient.send
            // itself answers network errors with null.
            ErrorLogger.log(ex);
        }

    }

    public final void fetchUuid() {
        // While sendClientInfo returns null, this retries every 2 s on a new thread with no limit.
        // An exception ends the retries.
        new Thread(() -> {
            try {
                Data config = ApiClient.sendClientInfo(context);
                if (config == null) {
                    AppUtils.sleep(2000L);
                    fetchUuid();
                    return;

                }
                // Only this response code stores the returned uuid.
                if (config.response == 201) {
                    // A response code other than 201 leaves the stored uuid as it was and starts
                    // no retry.
                    setUuid(config.client.uuid);
                }

            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }).start();
    }

    public void setBio(String bio) {
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        prefs.edit().putString("Bio", bio).apply();
        analytics.setUserProperty("Bio", bio);


    }

    public void setCanPlayMusic(boolean canPlayMusic) {
        prefs.edit().putBoolean("canPlayMusic", canPlayMusic).apply();
        // Keeps the in-memory AppConstants copy matching the stored flag without a prefs read.
        // setCanPlaySound and setChatRoomTextSize follow the same pattern.
        AppConstants.canPlayMusic = canPlayMusic;

    }

    public void setCanPlaySound(boolean canPlaySound) {
        prefs.edit().putBoolean("canPlaySound", canPlaySound).apply();
        AppConstants.canPlaySound = canPlaySound;

    }

    public void setChatRoomTextSize(int chatRoomTextSize) {
        prefs.edit().putInt("chatRoomTextSize", chatRoomTextSize).apply();
        AppConstants.chatRoomTextSize = chatRoomTextSize;

    }

    public void setCoins(int coins) {
        prefs.edit().putInt("AccountCoins", coins).apply();
        // Analytics user properties take strings, so the number is converted.
        analytics.setUserProperty("AccountCoins", coins + "");


    }

    public void setEmail(String email) {
        prefs.edit().putString("Email", email).apply();
        analytics.setUserProperty("Email", email);


    }

    /**
     * Pairs with getStringValue, which returns an empty string for a missing key.
     */
    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();

    }

    public void setGamerTag(String gamerTag) {
        prefs.edit().putString("GamerTag", gamerTag).apply();

    }

    public void setInstantLoginMode(boolean instantLoginMode) {
        prefs.edit().putBoolean("InstantLoginMode", instantLoginMode).apply();

    }

    public void updateAssetsCheckTime() {
        // Stores wall-clock milliseconds since the epoch. getLastAssetsCheckTime returns 0 until
        // this has run once.
        prefs.edit().putLong("LastAssetsCheckTime", System.currentTimeMillis()).apply();

    }

    public void setLaunchCount(int launchCount) {
        prefs.edit().putInt("LaunchCount", launchCount).apply();
        analytics.setUserProperty("LaunchCount", launchCount + "");


    }

    public void setName(String name) {
        prefs.edit().putString("Name", name).apply();
        analytics.setUserProperty("Name", name);


    }

    public void setBooleanValue(String key, boolean value) {
        // Pairs with getBooleanValue, which reads missing keys as true, so only a stored false
        // differs from the default.
        prefs.edit().putBoolean(key, value).apply();

    }

    public void setPermissions(Set<String> permissions) {
        // A null set removes the key, after which getPermissions returns a new empty set and
        // hasNoPermissions is true.
        prefs.edit().putStringSet("Permissions", permissions).apply();

    }

    public void setPhoneNumber(long phoneNumber) {
        prefs.edit().putLong("PhoneNumber", phoneNumber).apply();
        analytics.setUserProperty("PhoneNumber", phoneNumber + "");


    }

    public void setShowChatRoom(boolean showChatRoom) {
        prefs.edit().putBoolean("showChatRoom", showChatRoom).apply();

    }

    /**
     * Marks an id in both prefs and AppConstants.Session.newMessages. Adding an id that is already
     * present leaves the stored set unchanged.
     */
    public void addNewMessage(int uid) {

        Set<String> ids = prefs.getStringSet("newMessages", null);
        // Work on a copy: the stored set must not be modified in place.
        ids = ids == null ? new HashSet<>() : new HashSet<>(ids);

        // Ids are stored as strings. getNewMessages parses them back into ints.
        ids.add(uid + "");

        prefs.edit().putStringSet("newMessages", ids).apply();
        AppConstants.Session.newMessages.add(uid);
    }

    public void setUuid(String uuid) {
        // The external copy is written only with both storage permissions and a non-null uuid.
        // Session, prefs and analytics get the value even when it is null.
        if (AppUtils.hasPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            if (uuid != null)
                ConfigCrypto.saveRemoteConfig(context, uuid);
        }
        AppConstants.Session.uuid = uuid;
        prefs.edit().putString("UUID", uuid).apply();
        analytics.setUserProperty("UUID", uuid);

    }

    public void setUserId(int userId) {
        prefs.edit().putInt("UserID", userId).apply();
        // Analytics receives the id as text: 42 becomes "42", and the reset in clearAccount sends
        // "0".
        analytics.setUserId(userId + "");


    }

    public boolean canPlayMusic() {
        return prefs.getBoolean("canPlayMusic", true);
    }

    public boolean canPlaySound() {
        return prefs.getBoolean("canPlaySound", true);
    }

    public boolean hasNoPermissions() {
        // getPermissions returns an empty set when none are stored, so this never sees null from a
        // missing key.
        return getPermissions().size() == 0;
    }

    public boolean isShowChatRoom() {
        return prefs.getBoolean("showChatRoom", true);
    }

    public String getBio() {
        return prefs.getString("Bio", "");
    }

    public int getChatRoomTextSize() {
        // Returns 1 when nothing has been stored.
        return prefs.getInt("chatRoomTextSize", 1);
    }

    public int getCoins() {
        return prefs.getInt("AccountCoins", 0);
    }

    public String getEmail() {
        // Unlike the other string getters, this returns null rather than an empty string when no
        // email is stored.
        return prefs.getString("Email", null);
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public String getGamerTag() {
        return prefs.getString("GamerTag", "");
    }

    public boolean isInstantLoginMode() {
        return prefs.getBoolean("InstantLoginMode", false);
    }

    public long getLastAssetsCheckTime() {
        return prefs.getLong("LastAssetsCheckTime", 0);
    }

    public int getLaunchCount() {
        return prefs.getInt("LaunchCount", 0);
    }

    public String getName() {
        return prefs.getString("Name", "");
    }

    public Set<String> getPermissions() {
        // The set comes from SharedPreferences and must not be modified in place.
        return prefs.getStringSet("Permissions", new HashSet<>());
    }

    public long getPhoneNumber() {
        return prefs.getLong("PhoneNumber", 0);
    }

    /**
     * Builds a new set of ints on each call, so changes to the result never reach prefs. For
     * example, stored {"7", "12"} returns {7, 12}.
     */
    public Set<Integer> getNewMessages() {
        Set<String> ids = prefs.getStringSet("newMessages", null);
        if (ids == null) ids = new HashSet<>();
        Set<Integer> idsInt = new HashSet<>();
        for (String idStr : ids) {
            // A stored id that is not numeric throws NumberFormatException here.
            idsInt.add(Integer.parseInt(idStr));
        }
        return idsInt;
    }

    public int getUserId() {
        return prefs.getInt("UserID", 0);
    }

    public boolean getBooleanValue(String key) {
        // Unknown keys read as true.
        return prefs.getBoolean(key, true);
    }

    public boolean isLoggedIn() {
        // Requires both a nonzero user id and the credentials file.
        return getUserId() != 0 && new File(context.getFilesDir(), "Credentials.TR").exists();
    }

    public void removeNewMessage(int profileId) {
        Set<String> messages = prefs.getStringSet("newMessages", null);
        // Work on a copy: the stored set must not be modified in place.
        messages = messages == null ? new HashSet<>() : new HashSet<>(messages);
        // Removing an id that is not present still rewrites the same set to prefs.
        messages.remove(profileId + "");
        prefs.edit().putStringSet("newMessages", messages).apply();
        AppConstants.Session.newMessages.remove(profileId);

    }

}
