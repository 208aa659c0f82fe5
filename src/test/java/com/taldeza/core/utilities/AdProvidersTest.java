/*
 * Tests rewarded ads shown through AdProviders, the banner from BannerManager and the interstitial
 * from AdManager, inside Robolectric with StandInServer running. The rewarded-ad tests start the
 * Tapsell SDK and wait until it holds an SDK key, then ask for an ad. They build the
 * TapsellAdActivity the SDK tried to launch and drive it by its close button or a back press. The
 * recorder logs opened, rewarded and failed in arrival order, so each test compares the whole
 * sequence. The banner and interstitial tests idle the main looper so that work posted to it
 * finishes before the views are checked.
 */
package com.taldeza.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldeza.StandInServer;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ir.tapsell.sdk.TapsellAdActivity;
import ir.tapsell.sdk.data.DataManager;
import unnamed.AccountDialogs;
import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.BannerManager;
import unnamed.StoreFragment;

/** Rewarded ads through AdProviders, the AdMob banner and the interstitial, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    private Application app;
    private BaseActivity activity;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(BaseActivity.class);
        // adAvailability is a static flag, so it is set again before every test.
        AppConstants.adAvailability = true;
    }

    /** Records the callbacks in order. */
    public static AdProviders.AdCallback recorder(List<String> events) {
        return new AdProviders.AdCallback() {
            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        };
    }

    /** Starts Tapsell as MainActivity does. */
    private void startTapsell() {
        // The activity fills both activity roles initSdk takes; the key arrives some time after
        // this returns, so the wait below must pass before an ad is requested.
        AdProviders.getInstance().initSdk(app, activity, activity, "Tapsell");
        StandInServer.waitFor(() -> !DataManager.getInstance().getSdkKey().isEmpty());
    }

    /** Starts Tapsell and asks it for a rewarded ad; returns the ad activity it opens. */
    private Activity showTapsellAd(List<String> events) {
        startTapsell();
        AdProviders.getInstance().showRewardedAd(activity, "Tapsell", recorder(events));
        return openTapsellAd();
    }

    private Activity openTapsellAd() {
        // The launch is recorded some time after the request returns, so this waits for it before
        // taking the intent.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TapsellAdActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the launch without creating the activity; setup builds it from the
        // SDK's intent so that its views exist.
        return Robolectric.buildActivity(TapsellAdActivity.class, intent).setup().get();
    }

    private static Button closeButton(Activity adActivity) {
        // Relies on the ad activity's layout: a frame as the first child of the content view, with
        // the close button second inside it; a different layout breaks these casts.
        ViewGroup frame = (ViewGroup) ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) frame.getChildAt(1);
    }

    @Test
    public void watchedRewardedAdAfterAFailedProviderPaysTheReward() {
        Data guest = ApiClient.instantLogin();
        AccountDialogs.saveAccountData(app, guest.account.id, guest.account.credential);

        // The server's chosen provider comes back here and is tried first in the store's order.
        Data providers = ApiClient.fetchAdProvider(app);
        assertEquals("Dallero", providers.ad.provider);
        startTapsell();
        List<String> events = new ArrayList<>();
        // The store's order: the server's provider first (Dallero, not started here, so it fails), then Tapsell.
        StoreFragment.showAdProviders(activity, null, new ArrayList<>(List.of(providers.ad.provider, "Tapsell")), recorder(events));
        Activity adActivity = openTapsellAd();
        // The close button is hidden while the video plays.
        assertEquals(View.GONE, closeButton(adActivity).getVisibility());
        // The stand-in plays a 5 s placeholder video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only after idling past the video's length is the click expected to pay; the callback
        // arrives later, hence the wait.
        closeButton(adActivity).performClick();
        StandInServer.waitFor(() -> !events.isEmpty());
        // The failed first provider adds no event, so the whole sequence is just rewarded.
        assertEquals(List.of("rewarded"), events);
        assertTrue(adActivity.isFinishing());

        // The reward is claimed from the server separately; the coins rise by 50 over the guest's
        // starting balance.
        Data reward = ApiClient.claimAdReward(app, "Tapsell", "");
        assertEquals(100, reward.response);
        assertEquals(guest.account.coins + 50, reward.account.coins);
    }

    @Test
    public void adLeftBeforeItsEndAndUnknownProvidersGiveNoReward() {
        List<String> events = new ArrayList<>();
        Activity adActivity = showTapsellAd(events);
        // Two seconds falls short of the five-second video, so backing out now must not reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adActivity.onBackPressed();
        // An empty provider name matches no provider and reports failed.
        AdProviders.getInstance().showRewardedAd(activity, "", recorder(events));
        StandInServer.waitFor(() -> events.contains("failed"));
        // Opened comes from the Tapsell ad that was left early, then failed from the empty name,
        // with no rewarded between them.
        assertEquals(List.of("opened", "failed"), events);
    }

    @Test
    public void enabledBannerLoadsTheStandInAdAndHidesWhenDisabled() {
        // init must come before getInstance; the idle lets the load posted to the main looper
        // finish, leaving one child in adView.
        BannerManager.init(activity);
        BannerManager.getInstance().setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, BannerManager.getInstance().adView.getVisibility());
        assertEquals(1, BannerManager.getInstance().adView.getChildCount());

        // With the banner disabled, a later request to make it visible is overridden and the view
        // stays GONE.
        BannerManager.getInstance().setEnabled(false);
        BannerManager.getInstance().setVisibility(View.VISIBLE);
        assertEquals(View.GONE, BannerManager.getInstance().adView.getVisibility());
    }

    @Test
    public void interstitialShowsAndClosesThenLoadsAgain() {
        // preload and then idle, so the interstitial is loaded before showInterstitial shows it as
        // a dialog.
        AdManager.preload();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean closed = new AtomicBoolean();
        AdManager.getInstance().showInterstitial(activity, () -> closed.set(true));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        assertFalse(closed.get());

        // The close control is the second child of the content view's first child.
        ViewGroup frame = ad.findViewById(android.R.id.content);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertTrue(closed.get());
        // After the close, the callback has run and a new interstitial is already loaded for the
        // next show.
        assertTrue(AdManager.getInstance().interstitialAd.isLoaded());
    }
}
