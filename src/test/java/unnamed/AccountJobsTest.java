/*
 * Exercises guest sign-up, login, session sync and credential storage against StandInServer,
 * driving AccountDialogs through its dialogs and calling AccountManager and ApiClient directly.
 * Asynchronous jobs signal through an AtomicBoolean callback or a toast, and StandInServer.waitFor
 * holds the test until that signal arrives. register chains a guest login, a
 * gamer-tag-and-password update and a local clearAccount. Login tests therefore start logged out,
 * with an account the server knows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.Data;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The account jobs against the stand-in server, through AccountDialogs, AccountManager and ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    private void guestLogin() {
        AtomicBoolean done = new AtomicBoolean();
        // The callback runs only on success; waitFor holds the test until it has run.
        AccountDialogs.instantLogin(activity, () -> done.set(true));
        StandInServer.waitFor(done::get);
    }

    /** Opens the login dialog, types the gamer tag and password and taps login. */
    private Dialog login(String gamerTag, String password, AtomicBoolean done) {
        AccountDialogs.showLoginDialog(activity, () -> done.set(true));
        // The latest dialog is the login dialog just shown; its fields are filled by ID before the
        // login button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_gamer_tag_login)).setText(gamerTag);
        ((EditText) dialog.findViewById(R.id.edit_text_password_login)).setText(password);
        dialog.findViewById(R.id.button_login).performClick();
        return dialog;
    }

    /** A registered user: a guest who completed the profile with a gamer tag and password. */
    private String register(String password) {
        guestLogin();
        // The tag is built from the new user ID, so each registration gets a different gamer tag.
        String gamerTag = "player" + AccountManager.getInstance().getUserId();
        Data reply = ApiClient.updateGamerTagAndPassword(app, gamerTag, password);
        assertEquals(100, reply.response);
        // clearAccount logs out only locally; the account, with its new tag and password, stays on
        // the server for the login that follows.
        AccountManager.getInstance().clearAccount();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        return gamerTag;
    }

    /** A request the server refuses (a body that is not an object: status 400) gives null and hands its connection back. */
    @Test
    public void aRefusedRequestGivesNullAndFreesItsConnection() {
        // The pool belongs to the client itself; after three refused calls every connection must
        // be idle, so no refused response left one in use.
        okhttp3.ConnectionPool pool = ApiClient.getInstance().httpClient.connectionPool();
        for (int i = 0; i < 3; i++)
            assertNull(ApiClient.send(new int[0], Data.class));
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
    }

    @Test
    public void clientRegistrationGivesAUuidOnce() {
        // With no saved uuid, registration is expected to answer 201 and issue one; sent again
        // with that uuid, it answers 100 with no new uuid.
        AppConstants.Session.uuid = null;
        Data first = ApiClient.sendClientRegistration(app);
        assertEquals(201, first.response);
        assertNotNull(first.client.uuid);

        AppConstants.Session.uuid = first.client.uuid;
        assertEquals(100, ApiClient.sendClientRegistration(app).response);
    }

    @Test
    public void guestLoginGivesANewAccount() {
        // Starts logged out; a guest login sets instant-login mode and gives a non-empty generated
        // gamer tag.
        assertFalse(AccountManager.getInstance().isLoggedIn());
        guestLogin();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertTrue(AccountManager.getInstance().isInstantLoginMode());
        assertFalse(AccountManager.getInstance().getGamerTag().isEmpty());
    }

    @Test
    public void registeredUserLogsInWithTheRightPassword() {
        String gamerTag = register("secret1");
        AtomicBoolean done = new AtomicBoolean();
        Dialog dialog = login(gamerTag, "secret1", done);
        StandInServer.waitFor(done::get);
        // A successful login closes the dialog and, unlike a guest login, leaves instant-login
        // mode off.
        assertFalse(dialog.isShowing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(gamerTag, AccountManager.getInstance().getGamerTag());
        assertFalse(AccountManager.getInstance().isInstantLoginMode());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        String gamerTag = register("secret1");
        // Reset so that the toast read below comes from this login and not from an earlier test.
        ShadowToast.reset();
        AtomicBoolean done = new AtomicBoolean();
        login(gamerTag, "secret2", done);
        StandInServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong gamer tag or password.", ShadowToast.getTextOfLatestToast());
        // The done callback never ran, and nothing was kept locally.
        assertFalse(done.get());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void tooShortGamerTagOrPasswordIsRefusedBeforeSending() {
        // A three-character tag is refused, and a four-character tag passes with a three-character
        // password that is then refused; these checks run before anything is sent, so idling the
        // looper is enough.
        login("abc", "secret1", new AtomicBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.entered_username_is_too_short), ShadowToast.getTextOfLatestToast());

        login("abcd", "abc", new AtomicBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.entered_password_is_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void credentialsSurviveARestart() {
        guestLogin();
        int userId = AccountManager.getInstance().getUserId();

        // Running init again reads what was saved, as a restart would; the stored credentials
        // still hold the same account ID.
        AccountManager.init(app);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(userId, ConfigCrypto.loadCredentials(app).account.id);
    }

    @Test
    public void syncTakesTheServersCoinsAndFields() {
        guestLogin();
        // The bio is set on the server only, and the local coins are set to -1, so a sync that
        // left either alone would fail the equality checks.
        assertTrue(ApiClient.updateBio(app, "Plays every evening"));
        int coins = StandInServer.account(app).account.coins;

        AccountManager.getInstance().setCoins(-1);
        AccountManager.getInstance().syncAccount();
        // Runs what the sync posted to the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins, AccountManager.getInstance().getCoins());
        assertEquals("Plays every evening", AccountManager.getInstance().getBio());
    }

    @Test
    public void syncWithARefusedSessionWipesTheLocalAccount() {
        guestLogin();
        // A wrong saved credential makes the server refuse the next sync, which is expected to log
        // out, zero the user ID and drop the stored credential.
        AccountDialogs.saveAccountData(app, AccountManager.getInstance().getUserId(), "not-the-credential");
        AccountManager.getInstance().syncAccount();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(0, AccountManager.getInstance().getUserId());
        assertNull(ConfigCrypto.loadCredentials(app).account.credential);
    }
}
