package com.taldeza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppInitializer;
import unnamed.FriendsFragment;
import unnamed.HomeFragment;
import unnamed.StoreFragment;

/** The start from the launcher and the moves between MainActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void launcherLeadsThroughAGuestLoginToTheHomePage() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        assertTrue(AppInitializer.getInstance().isLoggedIn());
        assertEquals("main_menu", main.currentPage);
        assertTrue(HomeFragment.getInstance().isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void tabsOpenTheirPagesBackReturnsHomeAndAGameOfAKindStartsAfresh() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_gs);

        tabs.getChildAt(4).performClick();
        AppRunner.runFor(300);
        assertEquals("store", main.currentPage);
        assertTrue(StoreFragment.getInstance().isVisible());
        assertFalse(HomeFragment.getInstance().isVisible());
        assertEquals(main.getString(R.string.store), ((TextView) main.findViewById(R.id.text_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionBar).getVisibility());

        tabs.getChildAt(1).performClick();
        AppRunner.runFor(300);
        assertTrue(FriendsFragment.getInstance().isVisible());
        main.onBackPressed();
        AppRunner.runFor(300);
        assertEquals("main_menu", main.currentPage);
        assertTrue(HomeFragment.getInstance().isVisible());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.actionBar).getVisibility());

        main.showPage("matchmaking", false);
        AppRunner.runFor(300);
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("matchmaking");
        main.showPage("main_menu", false);
        AppRunner.runFor(300);
        main.showPage("matchmaking", false);
        AppRunner.runFor(300);
        Fragment second = main.getSupportFragmentManager().findFragmentByTag("matchmaking");
        assertNotSame(first, second);
        assertFalse(first.isAdded());
        assertTrue(second.isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }
}
