/*
 * Drives two screens under Robolectric against the StandInServer started once for the class. The
 * first test adds SettingsFragment to a BaseActivity and follows its about-us button into
 * AboutUsActivity, whose three buttons must each start an ACTION_VIEW intent for a fixed link. The
 * second test publishes a random APK through StandInCalls and registers an activity that can open
 * package archives. It then presses reinstall on MarketPermissionDenialActivity, logging each
 * progress text with the bar width at that moment. It checks the install intent, the downloaded
 * file and the logged progress.
 */
package com.taldeza.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.taldeza.StandInCalls;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import unnamed.SettingsFragment;

/** The about-us screen, reached from the settings page, and the reinstall screen's download. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndReinstallTest {

    /**
     * BeforeClass runs once, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void settingsLeadToAboutUsWhoseButtonsOpenTheLinks() {
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        // Resets the shared instance so the fragment that getInstance returns next is added to
        // this host, not one held from an earlier test's activity.
        SettingsFragment.instance = null;
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingsFragment.getInstance(), "settings").commitNow();
        SettingsFragment.getInstance().getView().findViewById(R.id.dialog_menus_button_about_us).performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // removes and returns the oldest one.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());

        // Built from the recorded intent itself, so anything the settings page put in it reaches
        // AboutUsActivity.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
        String[] links = {"tg://resolve?domain=sampleStudio", "https://www.instagram.com/samplestudio", "http://www.samplestudio.example"};
        int[] buttons = {R.id.button_telegram, R.id.button_instagram, R.id.button_website};
        // buttons and links are parallel arrays: the i-th button must open the i-th link, so
        // reordering one means reordering the other.
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }

    @Test
    public void reinstallDownloadsTheStoreBuildWithProgressAndOpensTheInstaller() throws Exception {
        // The fixed seed gives the same bytes on every run, which the download is later compared
        // against byte for byte.
        byte[] apk = new byte[1_500_000];
        new Random(7).nextBytes(apk);
        // The type and name sent here reappear in the expected download name
        // CafeGame-GooglePlay.apk checked below.
        StandInCalls.call("asset", "{\"type\":\"CafeGame\",\"name\":\"GooglePlay\",\"format\":\"apk\",\"base64\":\""
                + Base64.getEncoder().encodeToString(apk) + "\"}");
        // Mounted external storage lets the download go to the external Download directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MarketPermissionDenialActivity screen = Robolectric.setupActivity(MarketPermissionDenialActivity.class);
        // An installer that opens downloaded packages.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // This filter lets a VIEW intent with a content URI and the APK MIME type resolve to the
        // installer registered below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(installer, filter);
        assertTrue(((TextView) screen.findViewById(R.id.market_permission_denial_message_text)).getText().toString().contains("Google Play"));

        // progress and widths are filled in the same callback, so entry i of each belongs to the
        // same moment.
        List<String> progress = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        screen.progressText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
                widths.add(screen.progressView.getLayoutParams().width);
            }
        });
        screen.findViewById(R.id.reinstall).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        StandInServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent install = shadowOf(screen).getNextStartedActivity();
        // From Android 7 the platform refuses an intent that hands a file URI to another app.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // prepareToLeaveProcess is where the platform inspects the intent's data; with death on
        // exposure switched on, a file URI would throw here.
        ReflectionHelpers.callInstanceMethod(install, "prepareToLeaveProcess", ClassParameter.from(Context.class, screen));
        // The installer can only open the content URI if read permission is granted with the
        // intent.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/CafeGame-GooglePlay.apk");
        // The authority string has to match the one the app's FileProvider uses, or the expected
        // URI differs from the intent's.
        assertEquals(FileProvider.getUriForFile(screen, "com.taldeza.cafegame.fileprovider", file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(screen.isFinishing());
        // Each step shows what has arrived over the whole, and the bar never grows past its frame.
        assertFalse(progress.isEmpty());
        for (int i = 0; i < progress.size(); i++) {
            // Each text reads "done/total MB"; for example "0.5/1.4 MB" becomes the parts "0.5"
            // and "1.4".
            String[] parts = progress.get(i).replace(" MB", "").split("/");
            assertTrue(progress.get(i), Float.parseFloat(parts[0]) <= Float.parseFloat(parts[1]));
            assertTrue(widths.get(i) <= screen.progressBar.getWidth());
        }
        String[] last = progress.get(progress.size() - 1).replace(" MB", "").split("/");
        // The parts are compared as strings, so the final step must format the arrived amount
        // exactly as the total.
        assertEquals(last[1], last[0]);
        assertNotNull(install.getType());
    }
}
