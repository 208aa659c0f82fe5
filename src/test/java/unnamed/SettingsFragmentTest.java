/*
 * Tests the settings page hosted in a plain activity and inside the main screen. open() clears the
 * static SettingsFragment instance, adds a new page to the activity's content and calls
 * onPageShown, so every call works on fresh views. The first test saves sound, music, chat size
 * and notification choices and then checks they survive a rebuilt account store and a rebuilt
 * page. The second saves a new language and checks that MainActivity is recreated in that locale
 * with exactly one visible page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.core.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings page, hosted the way MainActivity hosts its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    private SettingsFragment open(FragmentActivity activity) {
        // Clearing the static instance makes getInstance build a new page, so views from an
        // earlier activity are never reused.
        SettingsFragment.instance = null;
        SettingsFragment page = (SettingsFragment) SettingsFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "settings").commitNow();
        // Called here as the host would call it when it shows the page, so the page fills its
        // controls.
        page.onPageShown();
        return page;
    }

    @Test
    public void soundMusicAndChatSizeHoldAfterARestart() {
        FragmentActivity activity = Robolectric.setupActivity(BaseActivity.class);
        SettingsFragment page = open(activity);
        // Sound and music start out switched on.
        assertTrue(page.playSound.isChecked());
        assertTrue(page.playMusic.isChecked());

        page.playSound.setChecked(false);
        page.playMusic.setChecked(false);
        page.chatSizeSpinner.setSelection(2);
        page.notifyFriendOnline.setChecked(false);
        page.getView().findViewById(R.id.settings_save).performClick();
        // Saving applies the choices to AppConstants at once, with no restart needed.
        assertFalse(AppConstants.canPlaySound);
        assertEquals(2, AppConstants.chatRoomTextSize);

        // A restart: a new account store over the same preferences, and the page built again.
        Application app = RuntimeEnvironment.getApplication();
        // init over the same application builds a new account store, which reads the saved
        // preferences back.
        AccountManager.init(app);
        activity.finish();
        SettingsFragment reopened = open(Robolectric.setupActivity(BaseActivity.class));
        assertFalse(reopened.playSound.isChecked());
        assertFalse(reopened.playMusic.isChecked());
        assertEquals(2, ((Spinner) reopened.getView().findViewById(R.id.settings_chat_size_spinner)).getSelectedItemPosition());
        assertFalse(((CompoundButton) reopened.getView().findViewById(R.id.settings_friend_notification_became_online)).isChecked());
        assertTrue(reopened.notifyFriendRequest.isChecked());
        // The friend-online choice is stored under NOTIFICATION_FRIEND_ONLINE and reads back
        // false.
        assertFalse(AccountManager.getInstance().getBooleanValue(SettingsFragment.NOTIFICATION_FRIEND_ONLINE));
    }

    @Test
    public void aNewLanguageIsSavedAndTheMainScreenRestartsInItShowingOnePage() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        ActivityController<? extends Activity> controller = AppRunner.controllerOf(main);
        main.showPage("settings", false);
        AppRunner.runFor(300);
        SettingsFragment page = (SettingsFragment) SettingsFragment.getInstance();
        // Position 1 of the language list is expected to save as "FA".
        page.languageSpinner.setSelection(1);
        page.getView().findViewById(R.id.settings_save).performClick();
        AppRunner.runFor(500);
        assertEquals("FA", DeviceUtils.getLanguageCode(RuntimeEnvironment.getApplication()));

        // Saving a new language recreates the activity, so the controller now holds a new instance
        // whose locale is "fa".
        MainActivity restarted = (MainActivity) controller.get();
        assertNotSame(main, restarted);
        assertEquals("fa", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // After the recreation, exactly one fragment is visible.
        assertEquals(1, restarted.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }
}
