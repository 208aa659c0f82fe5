package com.dallero.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallero.sdk.ads.creative.CreativeHandler;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.adview.adutils.VerifyTokenListener;
import com.dallero.sdk.display.ConfirmDialog;
import com.dallero.sdk.display.video.TapPlayer;
import com.dallero.sdk.data.StartPicDownloader;
import com.dallero.sdk.data.local.FileUtils;
import com.dallero.sdk.core.AdManager;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.taldeza.StandInServer;
import com.taldeza.core.BaseActivity;
import com.taldeza.core.utilities.AdProviders;
import com.taldeza.core.utilities.AdProvidersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Dallero SDK through AdProviders' "Dallero" branch against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class DalleroTest {
    private Application app;
    /**
     * Kept so tearDown destroys the very activity that initSdk was given.
     */
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    /**
     * Class-wide, because start returns at once when a server is already up, so all tests share
     * one.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Starts the SDK as MainActivity does: it registers the device and initializes with the app's token. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        // The activity fills two parameters, and the last string selects the provider branch.
        AdProviders.getInstance().initSdk(app, activity, activity, "Dallero");
        // Initialization finishes asynchronously against the server, so the test polls, idling the
        // main looper, before asserting.
        StandInServer.waitFor(() -> AdManager.instance.getInitState().isInitialized());
        // A positive id shows that the registration reply was stored.
        assertTrue(AdManager.instance.getDataPrefs().getDeviceId() > 0);
        assertTrue(Dallero.instance.isInitializeDone());
    }

    /** As when MainActivity is destroyed: the SDK lets its activity go. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Loads the video ad unit, shows it and opens the ADView it starts; "ready" (or the load error's name), the
     * ad's result and its reward go to events.
     */
    private ADView openVideoAd(List<String> events) {
        // The video unit's name is the app's ad key plus a suffix; the load and show calls below
        // must use the same string.
        String unit = app.getString(com.taldeza.cafegame.R.string.ads_key) + "-video";
        Dallero.instance.loadAd(unit, new AdLoadListener() {
            @Override
            public void onAdReady(String code, String spaceName) {
                events.add("ready");
            }

            @Override
            public void onLoadError(String code, LoadErrorStatus error) {
                events.add(error.name());
            }
        });
        // Exactly one load callback arrives, either "ready" or an error name, so showing waits for
        // that first event.
        StandInServer.waitFor(() -> events.size() == 1);
        Dallero.instance.showAd(unit, new ADResultListener() {
            @Override
            public void onAdResult(ADResult result, String explanation) {
                events.add(result.name());
            }

            @Override
            public void onRewardReady(String id) {
                events.add("rewarded");
            }
        });
        // Robolectric only records the activity start, so the ADView is built by hand from the
        // captured intent.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ADView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Asks for a rewarded ad and opens the ADView it starts; the events go to the list. */
    private ADView showAd(List<String> events) {
        // The recorder turns the provider's callbacks into names appended to events.
        AdProviders.getInstance().showRewardedAd(activity, "Dallero", AdProvidersTest.recorder(events));
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Guards that the started intent targets the ad activity and not another screen.
        assertEquals(ADView.class.getName(), intent.getComponent().getClassName());
        ADView adView = Robolectric.buildActivity(ADView.class, intent).setup().get();
        String page = shadowOf(adView.webController.getWebLayout().getWebView()).getLastLoadedUrl();
        // The WebView must have loaded a numbered creative page from the ad host; on failure, the
        // page itself is the assertion message.
        assertTrue(page, page.matches("https://api2\\.sdk-host\\.example/creatives/\\d+\\.html"));
        return adView;
    }

    @Test
    public void closedAdIsReportedAndRewarded() {
        List<String> events = new ArrayList<>();
        ADView adView = showAd(events);
        // Until the timer runs out the close icon is disabled, so an early tap cannot end the ad.
        assertFalse(adView.webController.getWebLayout().getCloseIcon().isEnabled());
        // The close button waits for the server's image_close_timer, 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(adView.webController.getWebLayout().getCloseIcon().isEnabled());
        // Closing counts as a full view: the activity finishes, and the opened and rewarded events
        // arrive asynchronously.
        adView.webController.getWebLayout().getCloseIcon().performClick();
        assertTrue(adView.isFinishing());
        StandInServer.waitFor(() -> events.size() == 2);
        assertEquals(List.of("opened", "rewarded"), events);
    }

    @Test
    public void clickedAdOpensItsLinkAndIsRewardedOnce() {
        List<String> events = new ArrayList<>();
        ADView adView = showAd(events);
        WebView webView = adView.webController.getWebLayout().getWebView();
        // A click link with a type, close=1 (so the click also ends the ad, as the isFinishing
        // check shows) and the landing link as destination.
        String click = "adservice?type=1&close=1&destination=https://api2.sdk-host.example/landing/1";
        // True means the SDK took over the navigation instead of letting the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, click));
        // The landing page goes to an outside ACTION_VIEW intent rather than loading inside the
        // ad.
        Intent opened = shadowOf(adView).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://api2.sdk-host.example/landing/1", opened.getDataString());
        assertTrue(adView.isFinishing());
        StandInServer.waitFor(() -> events.size() == 2);
        // The click and the close it causes report statistics twice; the reward comes once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even after a further second of looper time the list holds two events, so the second
        // statistics report adds no second reward.
        assertEquals(List.of("opened", "rewarded"), events);
    }

    @Test
    public void videoAdOpensInExoPlayerAndEndsWhenItsVideoCannotLoad() throws InterruptedException {
        List<String> events = new ArrayList<>();
        ADView adView = openVideoAd(events);
        // Setup has built the video view's player and its force-link layout before playback
        // starts.
        assertTrue(adView.videoView.player.getPlayer() != null);
        assertTrue(adView.videoView.controller.forceLinkLayout != null);
        // The stand-in serves no video file, so the player's load fails and the ad ends unrewarded. The
        // player's thread runs on the clock the main looper advances.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives the player thread real time between clock advances; the loop allows
            // 200 rounds, 20 s of looper time.
            Thread.sleep(20);
        }
        // The load succeeded ("ready"), but the ad ends with internalError and no reward event.
        assertEquals(List.of("ready", "internalError"), events);
        assertTrue(adView.isFinishing());
    }

    @Test
    public void onlyTheAppsTokenIsValid() {
        List<VerifyTokenListener.TokenResult> results = new ArrayList<>();
        Dallero.instance.verifyToken("unknown-token", results::add);
        Dallero.instance.verifyToken(app.getString(com.taldeza.cafegame.R.string.ads_key), results::add);
        // Both verifications are in flight together and may answer in either order, hence contains
        // rather than comparing lists.
        StandInServer.waitFor(() -> results.size() == 2);
        assertTrue(results.contains(VerifyTokenListener.TokenResult.TOKEN_NOT_FOUND));
        assertTrue(results.contains(VerifyTokenListener.TokenResult.SUCCESS));
    }

    @Test
    public void clickWithAParameterWithoutValueOpensItsLink() {
        List<String> events = new ArrayList<>();
        ADView adView = showAd(events);
        // The bare nocache parameter has no '=' and must not stop the destination from being read.
        clickOpensTheLanding(adView, events, "adservice?type=1&close=1&nocache&destination=https://api2.sdk-host.example/landing/1");
    }

    @Test
    public void closeLinkAfterALinkThatKeepsTheAdOpenClosesIt() {
        List<String> events = new ArrayList<>();
        ADView adView = showAd(events);
        WebView webView = adView.webController.getWebLayout().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Without close=1 the link opens but the ad stays, as the next assertion checks.
        client.shouldOverrideUrlLoading(webView, "adservice?type=1&destination=https://api2.sdk-host.example/landing/1");
        assertFalse(adView.isFinishing());
        // The finish link then closes the ad, which produces the two events awaited below.
        client.shouldOverrideUrlLoading(webView, "intent:finish");
        assertTrue(adView.isFinishing());
        StandInServer.waitFor(() -> events.size() == 2);
    }

    /** The ad's app is installed but has no page for the deep link: the link opens in a browser. */
    @Test
    public void deepLinkTheInstalledAppCannotOpenFallsBackToTheLink() {
        List<String> events = new ArrayList<>();
        ADView adView = showAd(events);
        // The ad's package is installed but has no activity for its custom scheme, so the deep
        // link cannot resolve.
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shadowOf(app.getPackageManager()).installPackage(shop);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Only the browser answers https VIEW intents, which is where the fallback must land.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
        // With activity checking on, Robolectric throws ActivityNotFoundException for a start that
        // no activity matches, so the deep link fails for real.
        shadowOf(app).checkActivities(true);
        // type=2 with package and uri marks an app deep link; destination is the link to fall back
        // to.
        clickOpensTheLanding(adView, events, "adservice?type=2&close=1&package=com.example.shop&uri=shop://item/1"
                + "&destination=https://api2.sdk-host.example/landing/1");
    }

    /** The ad page's link click opens the landing page, and the ad's two events come. */
    private static void clickOpensTheLanding(ADView adView, List<String> events, String click) {
        WebView webView = adView.webController.getWebLayout().getWebView();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, click));
        // Whatever route the click took, the next started activity must carry the landing link.
        assertEquals("https://api2.sdk-host.example/landing/1", shadowOf(adView).getNextStartedActivity().getDataString());
        StandInServer.waitFor(() -> events.size() == 2);
    }

    @Test
    public void videoClosedForItsEndPageStaysPaused() {
        List<String> events = new ArrayList<>();
        ADView adView = openVideoAd(events);
        // As the close button leaves a playing video: paused.
        adView.videoView.player.getPlayer().setPlayWhenReady(false);
        // The close button opens a ConfirmDialog, and its left button is the choice that leads to
        // the end page.
        adView.videoView.controller.closeView.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        // Idles so the dialog click and anything it posts run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to the end page must not restart playback.
        assertFalse(adView.videoView.player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void releasedPlayerPlaysItsNextVideoInItsView() {
        TapPlayer player = new TapPlayer(activity);
        // Released before its first load, the player must still build a new player on load.
        player.release();
        player.load("https://api2.sdk-host.example/videos/1.mp4", (elapsedMs, bytes, bitrate) -> { });
        PlayerControlView controls = player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_controller);
        // The control view in the player's layout must be bound to the new player, not left
        // without one.
        assertSame(player.getPlayer(), controls.getPlayer());
        player.release();
    }

    /** A start page whose download fails leaves no file, so a later start downloads it again. */
    @Test
    public void startPageThatFailsToDownloadIsNotSaved() throws Exception {
        String url = "https://api2.sdk-host.example/assets/endpics/missing.html";
        // get() blocks until the task finishes, and the idle then runs any step it posted to the
        // main thread.
        new StartPicDownloader.TextSaveTask(app, AdManager.instance.getErrorReporter(), url, "missing.html").execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means nothing was saved for this url, so a later start will download it again.
        assertNull(StartPicDownloader.getFileForUrl(app, url));
    }

    /** A cached creative's template is saved with its lines as served. */
    @Test
    public void cachedCreativeKeepsItsLines() throws Exception {
        // A one-item cache list: creative id 7 with a web-game link and one media file.
        String cacheAd = "[{\"id\":7,\"link\":\"https://api2.sdk-host.example/app/web-games/tap-race/index.html\","
                + "\"media_file\":[\"https://api2.sdk-host.example/games/tap-race-icon.png\"]}]";
        new CreativeHandler(app, cacheAd).parse(AdManager.instance.getConfigPrefs(), AdManager.instance.getErrorReporter());
        FileUtils files = new FileUtils();
        // The template is saved in the text directory of creative 7's cache folder.
        File template = new File(files.getTextDir(files.getCacheFile(app, "7")), "index.html");
        // parse saves in the background, so the test waits for the file to appear.
        StandInServer.waitFor(template::exists);
        String text = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
        // The line break between the head and body tags must survive saving; the file text is the
        // failure message.
        assertTrue(text, text.contains("</head>\n<body"));
    }
}
