/*
 * Test helper that drives the app through real screens. launch resets the reused pages' static
 * instances, grants storage and starts the manifest's launcher; guestLogin, pickGame and
 * watchRewardedAd then tap through screens and wait on the looper. Every activity built through
 * open is recorded in a shared list, so controllerOf can find it and closeAll can destroy the
 * activities newest first before closing the game connection. runFor and runUntil advance the main
 * looper 20 ms per step while sleeping 20 ms of real time, keeping looper time and wall time
 * roughly together. The expected order is launch, guestLogin, then page actions, with closeAll
 * last.
 */
package com.taldeza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dallero.sdk.adview.ADView;
import com.dallero.sdk.adview.Dallero;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.dataClasses.GameData;

import unnamed.GameListAdapter;
import unnamed.TcpConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would, for the start command and the main-screen tests: the launcher activity from the
 * manifest with storage granted, the main looper kept running (its clock moving with real time, so delayed posts,
 * animations and the app's own threads all progress), and screenshots of the screen.
 */
public final class AppRunner {

    /** The activities started here, newest last. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private AppRunner() {
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void runFor(long ms) {
        // Bounded by wall time: a 500 ms run takes about 25 steps, each advancing the looper 20
        // ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) step();
    }

    /** Runs the main looper until the condition holds, or fails after 30 s. */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any step, so one that already holds returns without
        // running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step();
        }
    }

    private static void step() {
        // Runs whatever falls due within 20 ms of looper time; the sleep then gives the app's own
        // threads real time to post results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Wrapped unchecked so callers of runFor and runUntil need not declare
            // InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    /** The pages MainActivity reuses keep their one instance in a static field, which outlives a test's activity. */
    private static final String[] SHARED_PAGES = {"HomeFragment", "ProfileFragment", "StoreFragment", "WebGameFragment",
            "FriendsFragment", "ChatFragment", "LeagueFragment", "LeaderboardFragment", "SettingsFragment",
            "GameInfoFragment", "NewsFragment", "PendingQuestionsFragment", "WinnerFragment",
            "HorseRaceFragment"};

    /**
     * Grants storage, as a user asked at the first start would, and starts the manifest's launcher activity, with
     * no page left over from an earlier test.
     */
    public static Activity launch() throws ReflectiveOperationException {
        // Each listed class in package unnamed needs a public static instance field; clearing it
        // makes this launch create fresh pages, and a missing class or field throws out of launch.
        for (String page : SHARED_PAGES) Class.forName("unnamed." + page).getField("instance").set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is created, so the first start finds the permissions already
        // given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than a fixed name, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return open(Robolectric.buildActivity(type, launcher)).get();
    }

    /** From the splash's login panel, logs in as a new (guest) player and opens the main screen it starts. */
    public static MainActivity guestLogin(Activity splash) {
        Application app = RuntimeEnvironment.getApplication();
        // The panel appears only after the splash finishes its start work, hence the wait of up to
        // 30 s.
        runUntil(() -> splash.findViewById(R.id.login_method_panel).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.new_user).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array the first time it is non-null.
        runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Built through open, so closeAll destroys it too.
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class, started[0])).get();
        // Gives the main screen half a second to show its first page.
        runFor(500);
        return main;
    }

    /** On the main screen's home page, taps the game with this id, as a user would, and opens its info page. */
    public static void pickGame(MainActivity main, String gameId) {
        RecyclerView list = main.findViewById(R.id.game_list_vertical);
        // The adapter's live list, so the polling below sees games as they arrive.
        List<GameData> games = ((GameListAdapter) list.getAdapter()).games;
        int[] position = {-1};
        runUntil(() -> {
            // If an id occurs twice, the last match wins.
            for (int i = 0; i < games.size(); i++)
                if (gameId.equals(games.get(i).id)) position[0] = i;
            return position[0] >= 0;
        });
        // Without scrolling first, an off-screen row has no view holder and the lookup below
        // returns null.
        list.scrollToPosition(position[0]);
        // Lets the layout pass after the scroll run.
        runFor(200);
        list.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        // Requires both the page name and the play button, so the caller finds the button on
        // return.
        runUntil(() -> "fragment_game_info".equals(main.currentPage) && main.findViewById(R.id.playButton) != null);
    }

    /**
     * Once the Dallero SDK is up, asks for a rewarded video (the provider the stand-in names first), opens the ad
     * activity the host starts and closes it when its close button is enabled, as a user who watched it would.
     */
    public static void watchRewardedAd(Activity host, Runnable ask) {
        // instance may still be null early on, hence the null check before isInitializeDone.
        runUntil(() -> Dallero.instance != null && Dallero.instance.isInitializeDone());
        // ask makes the request through the caller's screen, and host must be the activity that
        // starts the ad.
        ask.run();
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        // Built directly rather than through open, so closeAll does not destroy it.
        ADView ad = Robolectric.buildActivity(ADView.class, started[0]).setup().get();
        // The close button waits for the server's image_close_timer, 3 s.
        runUntil(() -> ad.webController.getWebLayout().getCloseIcon().isEnabled());
        ad.webController.getWebLayout().getCloseIcon().performClick();
    }

    /** The controller of an activity started here, to move it through its lifecycle as the system would. */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        // Matches by identity; an activity not started through open throws
        // IllegalArgumentException.
        for (ActivityController<? extends Activity> controller : opened)
            if (controller.get() == activity) return controller;
        throw new IllegalArgumentException("not started here");
    }

    private static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        // Recorded before setup, so the controller stays tracked even if setup throws.
        opened.add(controller);
        return controller.setup();
    }

    /**
     * Ends what the run started, as leaving the app does: the activities are destroyed (the ad SDKs let them go)
     * and the game connection is closed.
     */
    public static void closeAll() {
        // Newest first, so the main screen goes before the splash that started it.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).destroy();
        opened.clear();
        // Runs after the activities are gone, so no screen is still using the connection.
        TcpConnectionManager.shutdownGracefully();
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects zero sizes, which a window not yet laid
        // out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the folder already exists, and its result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
