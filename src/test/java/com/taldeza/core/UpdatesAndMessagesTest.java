/*
 * Exercises MainActivity's start-up and push handling against the StandInServer, whose published
 * assets and release are set through StandInCalls. publish adds an icon asset and returns the file
 * name the cache uses; restart builds a further MainActivity and runs its delayed start-up work;
 * dialogWith finds the visible dialog holding a given view. The tests cover a forced asset
 * refresh, the what's-new dialog for normal and forced releases, the rate-us dialog on the third
 * launch, a broadcast message in the notification flipper, and a toast sent in a packet. After
 * each test the release is reset and activities are closed.
 */
package com.taldeza.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldeza.AppRunner;
import com.taldeza.StandInCalls;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import unnamed.AccountManager;
import unnamed.AppUtils;

/** MainActivity's part of the update and push jobs: assets, the update check, rate-us, the message bar and server toasts. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesAndMessagesTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void noNewRelease() {
        // Puts the server back to a release of version 98, so a later test does not meet the
        // version 99 release set by the update test.
        StandInCalls.call("release", "{\"version\":98}");
        AppRunner.closeAll();
    }

    private static String publish(String name, byte[] bytes) {
        StandInCalls.call("asset", "{\"type\":\"icon\",\"name\":\"" + name + "\",\"format\":\"png\",\"base64\":\""
                + Base64.getEncoder().encodeToString(bytes) + "\"}");
        // The cache name is built from the asset's type, name and format: name "same1x" gives
        // "icon-same1x.png".
        return "icon-" + name + ".png";
    }

    /** The dialog on screen with the given view in it, or null. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs since dismissed, so isShowing skips a closed
            // dialog that still holds the view.
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    /** Another start of MainActivity, its delayed start-up work run. */
    private static MainActivity restart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1500 ms of clock time lets MainActivity's delayed start-up work run before the caller
        // checks its effects.
        AppRunner.runFor(1500);
        return main;
    }

    @Test
    public void aForcedAssetRefreshFetchesOnlyChangedAndNewFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A base-36 nanoTime suffix keeps the asset names apart from those published by earlier
        // tests on the same server.
        String run = Long.toString(System.nanoTime(), 36);
        byte[] same = {1, 2, 3}, changed = {4, 5, 6}, added = {7, 8, 9};
        String sameFile = publish("same" + run, same);
        String changedFile = publish("changed" + run, changed);
        String addedFile = publish("added" + run, added);
        File assets = new File(app.getCacheDir(), "Assets");
        // Local state before the refresh: the same file matches the server, the changed file holds
        // two of its three bytes, and the added file is missing.
        assertTrue(AppUtils.writeToFile(app.getCacheDir(), "Assets", sameFile, same));
        assertTrue(AppUtils.writeToFile(app.getCacheDir(), "Assets", changedFile, new byte[]{4, 5}));
        // A known modification time lets the last assertion show that the unchanged file was not
        // rewritten.
        assertTrue(new File(assets, sameFile).setLastModified(1_000_000L));

        MainActivity.refreshAssets(app, true);
        // The wait ends only when the new file exists, the changed file has grown to three bytes
        // and a check time has been stored.
        AppRunner.runUntil(() -> new File(assets, addedFile).exists() && new File(assets, changedFile).length() == 3
                && AccountManager.getInstance().getLastAssetsCheckTime() > 0);
        assertArrayEquals(changed, Files.readAllBytes(new File(assets, changedFile).toPath()));
        assertArrayEquals(added, Files.readAllBytes(new File(assets, addedFile).toPath()));
        assertEquals(1_000_000L, new File(assets, sameFile).lastModified());
    }

    @Test
    public void aNewerReleaseShowsTheWhatsNewDialogWhichAForcedOneKeeps() throws Exception {
        // Version 99 is above the 98 that noNewRelease sets, so it counts as newer.
        StandInCalls.call("release", "{\"version\":99,\"isForce\":false,\"changes\":\"Faster games\"}");
        AppRunner.guestLogin(AppRunner.launch());
        AppRunner.runUntil(() -> dialogWith(R.id.text_changelog) != null);
        Dialog dialog = dialogWith(R.id.text_changelog);
        assertEquals("Faster games", ((TextView) dialog.findViewById(R.id.text_changelog)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        StandInCalls.call("release", "{\"version\":99,\"isForce\":true,\"changes\":\"A needed fix\"}");
        MainActivity main = restart();
        AppRunner.runUntil(() -> dialogWith(R.id.text_changelog) != null);
        Dialog forced = dialogWith(R.id.text_changelog);
        assertEquals(View.GONE, forced.findViewById(R.id.cancel).getVisibility());
        forced.findViewById(R.id.update).performClick();
        // The forced dialog stays open after update is pressed and only starts a VIEW intent, so
        // it cannot be dismissed.
        assertTrue(forced.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theRateUsDialogComesOnTheThirdLaunch() throws Exception {
        AppRunner.guestLogin(AppRunner.launch());
        restart();
        // After the launch and one restart the count is 2, and no rate-us dialog is shown yet; the
        // next restart brings it.
        assertEquals(2, AccountManager.getInstance().getLaunchCount());
        assertEquals(null, dialogWith(R.id.HEART));
        restart();
        AppRunner.runUntil(() -> dialogWith(R.id.HEART) != null);
        Dialog rateUs = dialogWith(R.id.HEART);
        rateUs.findViewById(R.id.DISLIKE).performClick();
        assertFalse(rateUs.isShowing());
    }

    @Test
    public void aBroadcastMessageShowsInTheBarAndAServerToastInTheToaster() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Intent message = new Intent("com.taldeza.cafegame.intent.action.MESSAGE_RECEIVED");
        message.addCategory(Intent.CATEGORY_DEFAULT);
        message.putExtra("message", "Double coins tonight");
        main.sendBroadcast(message);
        AppRunner.runFor(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.NotificationHolder).getVisibility());
        View shown = ((ViewFlipper) main.findViewById(R.id.NotificationFlipper)).getCurrentView();
        // The flipper shows one of two states, and the message view to read depends on which state
        // is on screen.
        int text = shown.getId() == R.id.StateOne ? R.id.StateOneMessage : R.id.StateTwoMessage;
        assertEquals("Double coins tonight", ((TextView) shown.findViewById(text)).getText().toString());

        // The packet arrives as JSON bytes; its toast object's message is shown in the app's own
        // toast layout.
        main.onPacket("{\"toast\":{\"message\":\"You got 50 coins\"}}".getBytes());
        AppRunner.runFor(300);
        View toaster = ShadowToast.getLatestToast().getView();
        assertEquals("You got 50 coins", ((TextView) toaster.findViewById(R.id.message)).getText().toString());
    }
}
