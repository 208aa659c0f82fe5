/*
 * A single Robolectric run on a 360 by 640 dp screen with native graphics, so the screenshots show
 * real rendering. It walks the splash, the login panel, each bottom tab and back again, with fixed
 * waits between steps. At the end it tears everything down through AppRunner.closeAll.
 */
package com.taldeza;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README: mvn -B -Pstart verify), a short launcher rather than a test of a job: starts
 * the stand-in server, then the app from its manifest, logs in as a new player from the splash's login panel,
 * visits each tab page and comes back home, saving a screenshot of every screen under target/screenshots; then
 * it stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity splash = AppRunner.launch();
        AppRunner.runFor(300);
        AppRunner.screenshot(splash, "01-splash");
        AppRunner.runUntil(() -> splash.findViewById(R.id.login_method_panel).getVisibility() == View.VISIBLE);
        AppRunner.screenshot(splash, "02-login_panel");
        MainActivity main = AppRunner.guestLogin(splash);
        // Three seconds lets the main screen load its data before the first screenshot.
        AppRunner.runFor(3000);
        AppRunner.screenshot(main, "03-main_menu");
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_gs);
        // Tabs are clicked by child index, so each screenshot name carries the tab's position and
        // the page that is current two seconds later.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppRunner.runFor(2000);
            AppRunner.screenshot(main, "04-tab" + (i + 1) + "-" + main.currentPage);
        }
        // The screenshot name records whichever page back leads to.
        main.onBackPressed();
        AppRunner.runFor(1000);
        AppRunner.screenshot(main, "05-back-" + main.currentPage);
        AppRunner.closeAll();
    }
}
