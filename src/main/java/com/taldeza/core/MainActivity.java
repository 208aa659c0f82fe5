/*
 * Hosts every screen of the app as fragments in one holder and switches between them by string
 * page tag, with currentPage recording the visible one. Navigation comes from the tab controller,
 * the back button, server game states parsed from TCP packets, and purchase or connection events.
 * Background threads hand UI work to the main looper through navigateToPageAsync, showToast and
 * hideProgressDialog. onCreate must run first: it sends the user to the splash screen when the
 * account is not initialised, binds the views and controllers, and one second later starts
 * billing, connectivity monitoring, asset refresh, update checks and the country lookup. Purchases
 * flow from billing callbacks through syncPurchases to the server and back into dialogs and
 * account syncing.
 */
package com.taldeza.core;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taldeza.cafegame.R;
import com.taldeza.core.services.firebase.CloudMessagingService;
import com.taldeza.core.utilities.AdProviders;
import com.taldeza.dataClasses.Asset;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.IpApiData;
import com.taldeza.dataClasses.Product;
import com.taldeza.dataClasses.games.GameData;
import com.taldeza.dataClasses.payment.PurchaseClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.SettingsFragment;
import unnamed.DeviceUtils;
import unnamed.ApiClient;
import unnamed.WebGameFragment;
import unnamed.PurchaseHelper;
import unnamed.BarController;
import unnamed.TcpConnectionManager;
import unnamed.MatchmakingFragment;
import unnamed.StartupTasks;
import unnamed.LeagueFragment;
import unnamed.PendingQuestionsFragment;
import unnamed.PageController;
import unnamed.QuizWarsFragment;
import unnamed.NavigationHelper;
import unnamed.PurchaseRetryListener;
import unnamed.StoreFragment;
import unnamed.AccountDialogs;
import unnamed.PurchaseOptions;
import unnamed.AppConstants;
import unnamed.ErrorLogger;
import unnamed.BillingListener;
import unnamed.DotsAndBoxesFragment;
import unnamed.TapFastFragment;
import unnamed.MenschFragment;
import androidx.core.app.NotificationCompat;
import unnamed.JsonMapper;
import unnamed.BaseFragment;
import unnamed.ConnectivityMonitor;
import unnamed.OverlayManager;
import unnamed.BannerManager;
import androidx.fragment.app.FragmentManager;
import unnamed.ToastHelper;
import unnamed.AppUtils;
import unnamed.LeaderboardFragment;
import unnamed.ChatFragment;
import unnamed.ConnectFourFragment;
import unnamed.GameSessionManager;
import unnamed.AdManager;
import unnamed.NewsFragment;
import androidx.fragment.app.FragmentTransaction;
import unnamed.FriendsFragment;
import androidx.appcompat.app.ActionBar;
import unnamed.HorseRaceFragment;
import unnamed.WinnerFragment;
import unnamed.GameInfoFragment;
import unnamed.WordEaterFragment;
import unnamed.ProfileFragment;
import unnamed.AccountManager;
import unnamed.HomeFragment;

public class MainActivity extends BaseActivity implements TcpConnectionManager.StateListener, TcpConnectionManager.PacketListener, BillingListener, ConnectivityMonitor.Listener, AccountManager.Listener {

    /**
     * Set up in onCreate, where its tab selection feeds showPage; tab 3 is selected whenever a
     * page returns to the main menu.
     */
    public PageController mPageController = null;
    /**
     * Tag of the page whose fragment is shown. It starts empty, so the first showPage call never
     * matches it, and it changes only when showPage finds a fragment for the new tag.
     */
    public String currentPage = "";
    /**
     * Views of the custom action bar, found in onCreate; onAccountUpdated animates the count in
     * coinsText.
     */
    public View actionBar;
    public TextView titleText;
    public TextView coinsText;
    /**
     * Created lazily by showProgressDialog and reused; hideProgressDialog dismisses it after a
     * delay.
     */
    public ProgressDialog progressDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public MessageReceiver messageReceiver;
    public ImageView coinsIcon;
    /**
     * One Toast reused by showToast for every server message.
     */
    public Toast toast;
    public DeviceUtils statusBarTinter;

    /**
     * An open overlay takes the back press first. Otherwise the current page decides where back
     * leads: most secondary pages return to the main menu on tab 3, and only the main menu or an
     * unlisted page passes to the default behaviour, which can close the activity.
     */
    @Override
    public void onBackPressed() {

        if (OverlayManager.getInstance().isShowing()) {
            OverlayManager.getInstance().dismiss();
            return;
        }

        if ("main_menu".equals(this.currentPage)) {
            super.onBackPressed();
        } else {
            // Leaving matchmaking also closes the TCP connection, so the search ends with the
            // page.
            if ("matchmaking".equals(this.currentPage)) {
                TcpConnectionManager.shutdownGracefully();
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("quiz_wars_pending_questions".equals(this.currentPage)) {
                showPage("fragment_game_info", false);
            } else if ("playground_dots_and_boxes".equals(this.currentPage) || "playground_connect_4".equals(this.currentPage) || "playground_tap_fast".equals(this.currentPage) || "playground_word_eater".equals(this.currentPage) || "playground_mensch".equals(this.currentPage) || "playground_battle_brains".equals(this.currentPage) || "playground_quiz_wars".equals(this.currentPage)) {

                // In a running game, back asks for confirmation. Only Yes closes the connection
                // and returns to the main menu; No leaves the game untouched.
                AppUtils.showYesNoDialog(this, getString(R.string.you_will_lose_if_you_leave), getString(R.string.ok_i_want_to_leave), getString(R.string.continue_the_game), new AppUtils.YesNoListener() {
                    @Override
                    public void onYes() {
                        TcpConnectionManager.shutdownGracefully();
                        MainActivity.this.showPage("main_menu", false);
                    }

                    @Override
                    public void onNo() {}
                });
            } else if ("show_winner".equals(this.currentPage)) {
                // The winner screen belongs to the finished match, so the connection is closed
                // before returning home.
                TcpConnectionManager.shutdownGracefully();
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("store".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("fragment_game_info".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("lotteries".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("profile".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("league".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("friends".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("private_chat".equals(this.currentPage)) {
                // A private chat goes back to the friends list, not the main menu.
                mPageController.selectTab(3);
                showPage("friends", false);
            } else if ("quiz_wars_menu".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("game_menu".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("weekly_leaderboard".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("daily_leaderboard".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("leaderboard".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("news_list".equals(this.currentPage)) {
                mPageController.selectTab(3);
                showPage("main_menu", false);
            } else if ("settings".equals(this.currentPage)) {
                // Settings is reached from the profile, so back returns there.
                mPageController.selectTab(3);
                showPage("profile", false);
            } else if ("webview".equals(this.currentPage)) {

                // The web view page hands the back press to WebGameFragment.goBack and keeps the
                // same page tag.
                Log.wtf("AAA", "on back pressed");
                ((WebGameFragment) WebGameFragment.getInstance()).goBack();

            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs on its own thread, and at most once an hour unless forced. With the last check 30
     * minutes ago nothing happens; at 61 minutes the server asset list is fetched. Each listed
     * asset is stored in the cache under Assets as type-name.format, so type icon, name coin and
     * format png become icon-coin.png. It is downloaded when missing or when the server MD5
     * differs from the local file's.
     */
    public static void refreshAssets(final Context context, final boolean forced) {

        new Thread(() -> {

            long lastAssetsCheckTime = AccountManager.getInstance().getLastAssetsCheckTime();

            if (forced || System.currentTimeMillis() - lastAssetsCheckTime > 60 * 60 * 1000) {

                List<Asset> response = ApiClient.fetchAssets(context);

                // A failed list request waits 20 s and starts a fresh refresh thread, repeating
                // until the list arrives. The check time is not stamped on this path.
                if (response == null) {
                    AppUtils.sleep(20000);
                    refreshAssets(context, forced);
                    return;
                }

                String fileName;

                for (Asset asset : response) {

                    // Assets whose format is String have no file to keep and are skipped.
                    if ("String".equals(asset.format)) {
                        continue;
                    }

                    fileName = asset.type + "-" + asset.name + "." + asset.format;

                    File assetFile = new File(context.getCacheDir(), "Assets/" + fileName);

                    if (assetFile.exists()) {

                        byte[] localDigest = AppUtils.md5OfFile(assetFile);

                        // A null server digest keeps the existing file as it is.
                        if (asset.md5 != null && !Arrays.equals(asset.md5, localDigest)) {
                            downloadAsset(context, fileName);
                        }
                    } else {
                        downloadAsset(context, fileName);
                    }
                }

                // Stamped after the loop. Downloads that failed keep retrying on their own threads
                // regardless.
                AccountManager.getInstance().updateAssetsCheckTime();
            }

        }).start();
    }

    /**
     * Fetches one asset and writes it to the cache Assets folder on the calling thread. On a
     * failed fetch or write it waits 1 s and retries on a new thread, repeating until the file is
     * written.
     */
    public static void downloadAsset(final Context context, final String fileName) {

        // A null context ends the call and any retry chain.
        if (context == null) {
            return;
        }

        byte[] response = ApiClient.fetchAssetData(context, fileName);

        if (response != null) {

            if (!AppUtils.writeToFile(context.getCacheDir(), "Assets", fileName, response)) {

                AppUtils.sleep(1000);

                new Thread(() -> downloadAsset(context, fileName)).start();
            }

        } else {

            AppUtils.sleep(1000);

            new Thread(() -> downloadAsset(context, fileName)).start();
        }
    }

    /**
     * Shows a progress dialog, then on a background thread asks the server for an ad reward for
     * the given block and file name. It shows a no-connection toast when there is no response, and
     * otherwise any message the server returns.
     */
    public void requestData(final String blockName, final String fileName) {

        ProgressDialog dialog = AccountDialogs.createProgressDialog(this);
        dialog.show();

        new Thread(() -> {

            Data response = ApiClient.claimAdReward(MainActivity.this, blockName, fileName);

            dialog.dismiss();

            if (response == null) {
                ToastHelper.showToast(MainActivity.this, R.string.no_connection_please_try_again);
                return;
            }

            if (response.message != null) {
                ToastHelper.showToastMessage(this, response.message);
            }

        }).start();
    }

    /**
     * Switches the fragment holder to the page for tag and returns true, or false when tag is
     * already shown or an exception occurs. Tags without a fragment here, such as lotteries, still
     * update the navigation and action bar and return true, but currentPage stays as it was.
     */
    public boolean showPage(String tag, boolean withAnimation) {

        try {

            if (currentPage.equals(tag)) {
                return false;
            }

            Log.wtf("OnPageSelected", tag);

            Fragment targetFragment = null;

            // Going to the main menu reattaches the game session manager to this activity.
            if (tag.equals("main_menu")) {
                GameSessionManager.getInstance().attach(this);
            }

            // Leaving the friends list stops chat notifications from being routed to it.
            if (currentPage.equals("friends")) {
                CloudMessagingService.setChatNotificationListener(null);
            }

            // The banner is enabled only on game pages, matchmaking and the winner screen; every
            // other page disables it.
            if (tag.startsWith("playground") || tag.equals("matchmaking") || tag.equals("show_winner")) {
                BannerManager.getInstance().setEnabled(true);
            } else {
                BannerManager.getInstance().setEnabled(false);
            }

            // Matchmaking and most game pages get a new fragment each time, while the others reuse
            // one instance. Pages that set no title keep the last title text.
            switch (tag) {
                case "store":
                    targetFragment = StoreFragment.getInstance();
                    titleText.setText(R.string.store);
                    break;
                case "main_menu":
                    targetFragment = HomeFragment.getInstance();
                    break;
                case "matchmaking":
                    targetFragment = new MatchmakingFragment();
                    break;
                case "show_winner":
                    targetFragment = WinnerFragment.getInstance();
                    break;
                case "friends":
                    targetFragment = FriendsFragment.getInstance();
                    titleText.setText(R.string.friends_list);
                    break;
                case "profile":
                    targetFragment = ProfileFragment.getInstance();
                    titleText.setText(R.string.my_profile);
                    break;
                case "private_chat":
                    targetFragment = ChatFragment.getInstance();
                    break;
                case "playground_dots_and_boxes":
                    targetFragment = new DotsAndBoxesFragment();
                    break;
                case "playground_connect_4":
                    targetFragment = new ConnectFourFragment();
                    break;
                case "league":
                    targetFragment = LeagueFragment.getInstance();
                    titleText.setText(R.string.leagues);
                    break;
                case "leaderboard":
                    targetFragment = LeaderboardFragment.getInstance();
                    break;
                case "playground_tap_fast":
                    targetFragment = new TapFastFragment();
                    break;
                case "webview":
                    targetFragment = WebGameFragment.getInstance();
                    break;
                case "settings":
                    targetFragment = SettingsFragment.getInstance();
                    titleText.setText(R.string.settings);
                    break;
                case "fragment_game_info":
                    targetFragment = GameInfoFragment.getInstance();
                    setBannerVisibility(View.VISIBLE);
                    break;
                case "playground_word_eater":
                    targetFragment = WordEaterFragment.getInstance();
                    break;
                case "playground_mensch":
                    targetFragment = new MenschFragment();
                    break;
                case "playground_battle_brains":
                    targetFragment = HorseRaceFragment.getInstance();
                    break;
                case "playground_quiz_wars":
                    targetFragment = new QuizWarsFragment();
                    break;
                case "news_list":
                    targetFragment = NewsFragment.getInstance();
                    titleText.setText(R.string.news);
                    break;
                case "quiz_wars_pending_questions":
                    targetFragment = PendingQuestionsFragment.getInstance();
                    break;
            }

            // A tag matching no case leaves targetFragment null and skips the fragment swap.
            if (targetFragment != null) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Hide the fragment of the current page
                Fragment fragment = fragmentManager.findFragmentByTag(currentPage);
                if (fragment != null) {
                    ((BaseFragment) fragment).onPageHidden();
                    // When leaving these pages their fragment is removed, so that the next visit
                    // adds it again and its view is created afresh; the fragment of every other
                    // page is hidden.
                    if (currentPage.equals("matchmaking")
                            || currentPage.equals("playground_tap_fast")
                            || currentPage.equals("playground_mensch")
                            || currentPage.equals("playground_connect_4")
                            || currentPage.equals("playground_quiz_wars")
                            || currentPage.equals("playground_dots_and_boxes")
                            || currentPage.equals("playground_word_eater")
                            || currentPage.equals("playground_battle_brains")
                            || currentPage.equals("show_winner")) {
                        transaction.remove(fragment);
                    } else {
                        transaction.hide(fragment);
                    }
                }

                // Add the new fragment if it's not already added
                Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
                // A hidden fragment stays added under its tag and is only shown again; a removed
                // one is added anew.
                if (existingFragment == null) {
                    transaction.add(R.id.fragment_holder, targetFragment, tag);
                }

                // Notify and show the target fragment
                ((BaseFragment) targetFragment).onPageShown();
                // onPageShown is called above, before the commit. commit only schedules the
                // transaction, so the visible change lands later on the main thread.
                transaction.show(targetFragment);

                // Apply transition animations
                transaction.setTransition(withAnimation ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.commit();
                // currentPage is set as soon as the commit is scheduled, so later calls compare
                // against the new tag at once.
                currentPage = tag;
            }

            // Handle navigation and action bar visibility
            if (tag.equals("main_menu") || tag.equals("friends") || tag.equals("lotteries") || tag.equals("store") || tag.equals("league") || tag.equals("profile") || tag.equals("settings")) {
                // The bottom navigation shows only on the main tabs and settings; every other page
                // hides it.
                mPageController.showNavigation();
            } else {
                mPageController.hideNavigation();
            }

            if (tag.equals("friends") || tag.equals("league") || tag.equals("store") || tag.equals("profile") || tag.equals("settings") || tag.equals("fragment_game_info")) {
                // The action bar shows only on the titled pages, plus game info.
                setActionBarVisibility(View.VISIBLE);
            } else {
                setActionBarVisibility(View.INVISIBLE);
            }

            return true;

        } catch (Exception e) {
            // Any exception, such as a fragment that is not a BaseFragment, makes the call return
            // false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Creates one non-cancelable dialog on first use, and shows it unless it is already showing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sets up the screen in a fixed order. The account must be initialised before anything reads
     * it, so an uninitialised account sends the user to the splash screen and ends here. Ads,
     * overlays, bar colours, the game session and the banner come next, then the page controller
     * and action bar, the first page and the socket listeners. Work that can wait runs one second
     * later on the main looper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // No page is restored (after a language change, say): currentPage starts empty and the main menu opens alone.
        super.onCreate(null);

        setContentView(R.layout.activity_main_2);

        if (!AccountManager.isInitialized()) {
            // finish only marks the activity to close, so starting the splash screen right after
            // it still takes effect.
            finish();
            startActivity(new Intent(MainActivity.this, SplashScreenActivity.class));
            return;
        }

        Application application = getApplication();
        // The same application and activity are passed to each of the three ad providers, which
        // are picked by name.
        AdProviders.getInstance().initSdk(application, this, this, "AdMob");
        AdProviders.getInstance().initSdk(application, this, this, "Dallero");
        AdProviders.getInstance().initSdk(application, this, this, "Tapsell");

        AccountManager.addListener(this);

        OverlayManager.init(this);

        statusBarTinter = new DeviceUtils(this);
        statusBarTinter.setStatusBarColor(0xFF171820);
        statusBarTinter.setNavigationBarColor(0xFF171820);

        // When an account check is pending it is marked done. It stays pending only while the
        // account has no permissions.
        if (AppConstants.needsAccountCheck) {

            AppConstants.accountCheckDone = true;

            if (AccountManager.getInstance().hasNoPermissions()) {
                AppConstants.needsAccountCheck = true;
            } else {
                AppConstants.needsAccountCheck = false;
            }
        }

        GameSessionManager.init(MainActivity.this);

        BannerManager.init(this);
        // The banner starts disabled; showPage enables it for game pages.
        BannerManager.getInstance().setEnabled(false);

        // While an overlay is visible the navigation and the action bar are hidden. When it
        // closes, the action bar returns except on the main menu, the web view and special pages.
        OverlayManager.getInstance().setVisibilityListener(visible -> {

            if (visible) {
                mPageController.hideNavigation();
            } else {
                mPageController.showNavigation();
            }

            if (visible) {
                setActionBarVisibility(View.INVISIBLE);
            } else {

                if ("main_menu".equals(MainActivity.this.currentPage)) {
                    setActionBarVisibility(View.INVISIBLE);
                } else if ("webview".equals(MainActivity.this.currentPage)) {
                    setActionBarVisibility(View.INVISIBLE);
                } else if (NavigationHelper.isSpecialPage(MainActivity.this.currentPage)) {
                    setActionBarVisibility(View.INVISIBLE);
                } else {
                    setActionBarVisibility(View.VISIBLE);
                }
            }

            // Closing an overlay while on a private chat also presses back, which lands on the
            // friends list.
            if (!visible && "private_chat".equals(MainActivity.this.currentPage)) {
                onBackPressed();
            }

            return true;
        });

        // The session manager is attached here, and again on each return to the main menu.
        GameSessionManager.getInstance().attach(this);

        AdManager.preload();

        View mainView = findViewById(R.id.main_view);

        mPageController = new PageController();
        mPageController.bind(mainView);
        // Tab changes navigate with animation.
        mPageController.setPageListener(tag -> showPage(tag, true));

        // The platform action bar is hidden; the custom bar found below takes its place.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        actionBar = findViewById(R.id.actionBar);
        View actionBarHolder = actionBar.findViewById(R.id.holder_action_bar);
        titleText = actionBar.findViewById(R.id.text_action_bar_title);
        coinsText = actionBar.findViewById(R.id.text_action_bar_coins);
        coinsIcon = actionBar.findViewById(R.id.text_action_bar_coins_icon);
        ImageView back = actionBar.findViewById(R.id.button_action_bar_back);

        back.setOnClickListener(view -> onBackPressed());

        // change layout
        if (AccountManager.getInstance().getPermissions().size() > 0) {
            actionBarHolder.setBackgroundResource(R.drawable.gold_gradient);
            titleText.setTextColor(0xFF554218);
            coinsText.setTextColor(0xFF554218);
            coinsIcon.setImageResource(R.drawable.coin_brown);
            back.setImageResource(R.drawable.button_back_brown);

            // edit navigation bar color
            DeviceUtils utils = new DeviceUtils(this);
            utils.setNavigationBarColor(0xFFA1741C);
        }

        // Posted rather than called, so the first page is shown after onCreate returns.
        navigateToPageAsync("main_menu");

        // This activity receives both connection state changes and packets from the TCP manager.
        initSocket();

        TcpConnectionManager.setPrimaryListener(this);

        messageReceiver = registerMessageReceiver();

        // These steps run on the main thread one second after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            // attaching billing listener to purchase helper class
            PurchaseOptions.setBillingListener(this);

            try {
                // A failure to connect billing is only logged, so the remaining startup steps
                // still run.
                PurchaseOptions.connect(this);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // start listening for internet connection changes
            ConnectivityMonitor.start();
            ConnectivityMonitor.setListener(this);

            AppConstants.canPlaySound = AccountManager.getInstance().canPlaySound();
            AppConstants.canPlayMusic = AccountManager.getInstance().canPlayMusic();
            AppConstants.chatRoomTextSize = AccountManager.getInstance().getChatRoomTextSize();

            // The launch counter grows by one for each onCreate that gets this far. The rating
            // dialog opens only when the count is exactly three.
            int count = AccountManager.getInstance().getLaunchCount() + 1;
            AccountManager.getInstance().setLaunchCount(count);

            if (count == 3) {
                showRateUsDialog();
            }

            // Not forced, so assets are refreshed only if the last check is over an hour old.
            refreshAssets(MainActivity.this, false);

            checkForUpdate();

            AdManager.getInstance().showInterstitial(this, null);

            // Startup tasks run on their own thread, a further four seconds later.
            new Thread(() -> {

                AppUtils.sleep(4000);

                StartupTasks.run(MainActivity.this);

            }).start();

            // Starts a country lookup that repeats every minute.
            fetchCountryCode();

        }, 1000);
    }

    /**
     * Clears this activity from the page controller, account, billing and connectivity listeners,
     * unregisters the message receiver and releases the billing connection.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mPageController != null) {
            mPageController.setPageListener(null);
        }

        AccountManager.removeListener(this);

        unregisterMessageReceiver(messageReceiver);

        PurchaseOptions.release();
        PurchaseOptions.setBillingListener(null);

        ConnectivityMonitor.setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // BarController is told the activity is inactive while paused, and active again in
        // onResume.
        BarController.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        BarController.setActive(true);
    }

    /**
     * Result code 1 opens the store and 2 syncs purchases with the server. Both checks look at the
     * result code, not the request code, and neither stops the billing helper from handling the
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 1) {
            navigateToPageAsync("store");
        }

        if (resultCode == 2) {
            ApiClient.syncPurchases(this);
        }

        // Results the billing helper does not consume go to the default handling.
        if (!PurchaseOptions.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A successful purchase is synced to the server when the user is logged in. When logged out, a
     * login dialog opens and purchases are restored after it. An unsuccessful result does nothing.
     */
    @Override
    public void onPurchaseCompleted(final boolean result, PurchaseClass purchase) {

        if (result) {

            if (!AccountManager.getInstance().isLoggedIn()) {

                AccountDialogs.showLoginDialog(this, () -> restorePurchases());

            } else {

                ToastHelper.showWarningToast(this, R.string.processing_your_purchase);

                ProgressDialog dialog = AppUtils.showProgressDialog(this);

                List<PurchaseClass> purchases = new ArrayList<>();
                purchases.add(purchase);

                // The callback runs on the main thread once, with this purchase's server response,
                // or with null when the request failed.
                syncPurchases(purchases, syncResult -> {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A failed sync offers a retry through PurchaseRetryListener for the same
                    // purchase.
                    if (syncResult == null) {
                        AppUtils.showYesNoDialog(MainActivity.this, getString(R.string.failed_syncing_purchase), getString(R.string.yes), getString(R.string.no), new PurchaseRetryListener(MainActivity.this, purchase));
                        return;
                    }

                    Data response = (Data) syncResult;

                    // This response code clears the account, closes the connection and restarts
                    // from the splash screen, as onPacket does for the same code.
                    if (response.response == -100002) {
                        AccountManager.getInstance().clearAccount();
                        TcpConnectionManager.shutdownGracefully();
                        startActivity(new Intent(MainActivity.this, SplashScreenActivity.class));
                        finish();
                        return;
                    }

                    // Code 100 shows the success message; any other code shows the server message
                    // if there is one.
                    if (response.response == 100) {
                        AppUtils.showMessage(MainActivity.this, getString(R.string.payment_was_successful), null);
                    } else if (response.message != null) {
                        AppUtils.showMessage(MainActivity.this, response.message, null);
                    }
                });
            }

            // After any successful purchase the store page is left for the main menu, logged in or
            // not. This runs before the sync finishes.
            if ("store".equals(this.currentPage)) {
                navigateToPageAsync("main_menu");
            }
        }
    }

    @Override
    public void onPurchaseStateChanged(boolean consumed, PurchaseClass purchase) {

    }

    @Override
    public void onAccountUpdated(int previous, int current) {

        // Counts the coin text from the old balance to the new one over one second, slowing near
        // the end. From 200 to 500 it shows rising values that end at 500.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(previous, current);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            coinsText.setText(AppUtils.formatPlainNumber(animatedValue));
        });
        valueAnimator.start();
    }

    @Override
    public void onBillingSetup(boolean connected) {

        // A working billing connection triggers a restore of earlier purchases. Otherwise a class
        // is loaded by name inside AppUtils.runSafely.
        if (connected) {
            restorePurchases();
        } else {
            AppUtils.runSafely("IAB", () -> Class.forName("com.taldeza.interfaces." + "Web".toLowerCase() + ".IABHandler"));
        }
    }

    @Override
    public void onBillingUnavailable() {

        // The error toast appears only when the user is on the store page.
        if ("store".equals(MainActivity.this.currentPage)) {
            ToastHelper.showErrorToast(MainActivity.this, getString(R.string.cannot_connect_to_market, PurchaseOptions.getStoreName(this)));
        }
    }

    @Override
    public void onPurchasesRestored(List<PurchaseClass> purchases) {

        // An empty restore list starts no sync. A non-empty one is synced without a callback, so
        // no dialog or message follows.
        if (purchases.size() > 0) {
            syncPurchases(purchases, null);
        }
    }

    /**
     * Posts showPage to the main looper so that packet, billing and other background threads can
     * navigate. Exceptions inside are dropped, and going to the main menu also selects tab 3.
     */
    public final void navigateToPageAsync(final String page) {

        new Handler(Looper.getMainLooper()).post(() -> {

            try {

                showPage(page, true);

                if (page.equals("main_menu")) {
                    mPageController.selectTab(3);
                }

            } catch (Exception e) {

            }
        });
    }

    /**
     * Maps a server game state to a page tag. States 1 and 2 both give matchmaking, 4 gives the
     * winner screen, and 3, 103, 203, 303, 403, 503 and 703 give the game pages. Any other state,
     * such as 0, returns currentPage, so navigateToState does nothing.
     */
    public final String mappedPageByState(int gameState) {

        String page = currentPage;

        if (1 == gameState) {
            page = "matchmaking";
        } else if (2 == gameState) {
            page = "matchmaking";
        } else if (3 == gameState) {
            page = "playground_dots_and_boxes";
        } else if (103 == gameState) {
            page = "playground_connect_4";
        } else if (203 == gameState) {
            page = "playground_tap_fast";
        } else if (303 == gameState) {
            page = "playground_mensch";
        } else if (403 == gameState) {
            page = "playground_battle_brains";
        } else if (503 == gameState) {
            page = "playground_quiz_wars";
        } else if (4 == gameState) {
            page = "show_winner";
        } else if (703 == gameState) {
            page = "playground_word_eater";
        }

        return page;
    }

    /**
     * Navigates only when the mapped page differs from the current one. The comparison runs on the
     * calling thread, before the navigation is posted.
     */
    public final void navigateToState(final int state) {

        final String page = mappedPageByState(state);

        if (!currentPage.equals(page)) {
            navigateToPageAsync(page);
        }
    }

    /**
     * Every packet goes to the session manager first and is then parsed here as Data. Each field
     * check below acts on its own, and any packet that does not end early navigates to the page of
     * its state.
     */
    @Override
    public void onPacket(byte[] packet) {

        // handling tcp packets in session manager
        GameSessionManager.getInstance().handlePacket(packet);

        try {

            Data data = JsonMapper.fromBytes(packet, Data.class);

            // Code 1000 only closes the progress dialog and skips every other step, navigation
            // included.
            if (data.response == 1000) {
                hideProgressDialog();
                return;
            }

            // sign out and go back to the splash screen
            if (data.response == -100002) {
                AccountManager.getInstance().clearAccount();
                TcpConnectionManager.shutdownGracefully();
                startActivity(new Intent(MainActivity.this, SplashScreenActivity.class));
                finish();
                return;
            }

            // Code 100 also closes the progress dialog, but handling continues to the checks
            // below.
            if (data.response == 100) {
                hideProgressDialog();
            }

            // show server response message
            if (data.toast != null) {
                showToast(data.toast.message);
            }

            // Request 2000 carries the full game settings; 2001 only updates the winner.
            if (data.request == 2000) {
                AppConstants.setGameSettings(data.gameSettings);
            }

            if (data.request == 2001) {
                AppConstants.winner = data.gameSettings.winner;
            }

            // Game request 102 is answered through sendGameRequest with a game request 102 of its
            // own.
            if (data.gameRequest == 102) {
                sendGameRequest();
            }

            // Game request 112 resets the TCP connection, but the state navigation below still
            // runs.
            if (data.gameRequest == 112) {
                TcpConnectionManager.resetConnection();
            }

            // navigate to the page of the received game state
            navigateToState(data.state);

        } catch (Exception e) {

            // A packet that fails to parse or handle resets the connection and is logged.
            TcpConnectionManager.resetConnection();

            ErrorLogger.logException(e);
        }
    }

    /**
     * Tells the session manager first. Then, on the main thread, a connecting bar shows for half a
     * second, unless the bar controller has already counted three or more failures.
     */
    @Override
    public void onConnecting() {

        // pass state to the game session
        GameSessionManager.getInstance().showConnecting();

        // display something to user, too
        new Handler(Looper.getMainLooper()).post(() -> {

            BarController controller = new BarController(MainActivity.this);

            if (controller.getFailCount() < 3) {

                controller.reset();
                controller.setBarColor("CHANGE_BAR_COLOR", "#FFDB7E13", 0)
                        .addParam("CHANGE_BAR_MESSAGE", getString(R.string.connecting))
                        .addAction("SHOW_BAR")
                        .addParam("SLEEP", 500)
                        .addAction("HIDE_BAR")
                        .start(true);
            }
        });
    }

    @Override
    public void onConnected() {

        // pass state to the game session
        GameSessionManager.getInstance().showConnected();
    }

    /**
     * Shows the same bar as onConnecting, but with the reconnecting message and for two seconds.
     */
    @Override
    public void onRetry(int count) {

        new Handler(Looper.getMainLooper()).post(() -> {

            BarController controller = new BarController(MainActivity.this);

            if (controller.getFailCount() < 3) {

                controller.reset()
                        .setBarColor("CHANGE_BAR_COLOR", "#FFDB7E13", 0)
                        .addParam("CHANGE_BAR_MESSAGE", getString(R.string.reconnecting))
                        .addAction("SHOW_BAR")
                        .addParam("SLEEP", 2000)
                        .addAction("HIDE_BAR")
                        .start(true);
            }
        });
    }

    /**
     * After a drop the session manager is reattached after 1 s. A page listed in
     * NavigationHelper.matchPages is replaced by the main menu after 0.5 s.
     */
    @Override
    public void onDisconnected() {

        // pass state to the game session
        GameSessionManager.getInstance().showDisconnected();

        // The progress dialog closes half a second later, since a dropped connection ends the wait
        // for a reply.
        hideProgressDialog();

        new Handler(Looper.getMainLooper()).postDelayed(() -> GameSessionManager.getInstance().attach(MainActivity.this), 1000);

        // Off the main menu, the current page is checked against NavigationHelper.matchPages. A
        // match posts a switch to the main menu half a second later; repeated switches are ignored
        // by showPage once the main menu is shown.
        if (!"main_menu".equals(currentPage)) {

            for (String page : NavigationHelper.matchPages) {
                if (page.equals(currentPage)) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showPage("main_menu", false), 500);
                }
            }
        }
    }

    /**
     * Sends the purchases to the server one at a time on a single background thread. A purchase is
     * consumed only when the server answers 100 and marks its product consumable. The callback, if
     * given, is posted to the main thread once per purchase with that response, and the account is
     * synced after the loop whatever the results.
     */
    public final void syncPurchases(List<PurchaseClass> purchases, AppUtils.Callback<Object> callback) {

        new Thread(() -> {

            Data response = null;

            for (PurchaseClass purchase : purchases) {

                response = ApiClient.submitPurchase(MainActivity.this, purchase);

                if (response != null && response.response == 100) {

                    if (response.product != null && response.product.consumable) {
                        PurchaseOptions.consume(MainActivity.this, purchase);
                    }
                }

                if (callback != null) {
                    Data finalResponse = response;
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(finalResponse));
                }
            }

            AccountManager.getInstance().syncAccount();

        }).start();
    }

    /**
     * Runs on a background thread once a minute for as long as the activity is not finishing. It
     * asks a public IP geolocation service for JSON and stores the country code in upper case. A
     * failed or empty answer leaves the previous code in place.
     */
    public final void fetchCountryCode() {

        if (isFinishing()) {
            return;
        }

        new Thread(() -> {

            String response = ApiClient.get("http://ip-api.com/json");

            IpApiData ipData = JsonMapper.fromJson(response, IpApiData.class);

            if (ipData != null) {

                if (ipData.countryCode != null) {
                    AppConstants.countryCode = ipData.countryCode.toUpperCase();
                }
            }

            // The next call checks isFinishing again, which ends the loop once the activity is
            // finishing.
            AppUtils.sleep(60 * 1000);

            fetchCountryCode();

        }).start();
    }

    public void setActionBarVisibility(int visibility) {
        actionBar.setVisibility(visibility);
    }

    public void setBannerVisibility(int visibility) {
        BannerManager.getInstance().setVisibility(visibility);
    }

    /**
     * Only connection state changes are registered here; onCreate routes packets to this activity
     * through setPrimaryListener.
     */
    public final void initSocket() {

        // receive connection state changes
        TcpConnectionManager.setStateListener(this);
    }

    /**
     * Posts to the main thread, so packet handling can call it. The Toast and its green rounded
     * view are built once and reused, and each call only replaces the text and shows the toast
     * again.
     */
    public final void showToast(final String message) {

        new Handler(Looper.getMainLooper()).post(() -> {

            if (toast == null) {
                toast = new Toast(MainActivity.this);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            if (toasterView == null) {

                toasterView = View.inflate(MainActivity.this, R.layout.toaster_customized, null);
                toasterView.setBackgroundResource(R.drawable.rounded_rectangle);

                View holderView = toasterView.findViewById(R.id.holder);
                holderView.setBackgroundResource(R.drawable.rounded_rectangle_green);
            }

            // The message view is looked up with an id from the Dallero SDK's R class, not the
            // app's.
            TextView textView = toasterView.findViewById(com.dallero.sdk.R.id.message);
            textView.setText(message);
            toast.setView(toasterView);
            toast.show();
        });
    }

    /**
     * Inflated on the first showToast call and kept for later ones.
     */
    public View toasterView;

    /**
     * A two-button dialog: the heart opens the store listing for rating, and the dislike button
     * just closes the dialog.
     */
    public final void showRateUsDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);

        dialog.findViewById(R.id.HEART).setOnClickListener(view -> {
            dialog.dismiss();
            openStoreForRating();
        });

        dialog.findViewById(R.id.DISLIKE).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Shows the message of each message-received broadcast in a bar for three seconds, unless the
     * bar controller has three or more failures. A missing extra gives a null message.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");

            BarController cont = new BarController(MainActivity.this);

            if (cont.getFailCount() < 3) {

                cont.reset();
                cont.setBarColor("CHANGE_BAR_COLOR", "#3292C9", 0);
                cont.addParam("CHANGE_BAR_MESSAGE", message);
                cont.addAction("SHOW_BAR");
                cont.addParam("SLEEP", 3000);
                cont.addAction("HIDE_BAR");
                cont.start(true);
            }
        }
    }

    /**
     * A null receiver is skipped. Errors while unregistering, such as for a receiver that is not
     * registered, are ignored.
     */
    public void unregisterMessageReceiver(MessageReceiver receiver) {

        if (receiver != null) {

            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Listens for the app's message-received action with the default category. The receiver is
     * returned so that onDestroy can unregister it.
     */
    public MessageReceiver registerMessageReceiver() {

        IntentFilter intentFilter = new IntentFilter("com.taldeza.cafegame.intent.action.MESSAGE_RECEIVED");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        MessageReceiver broadcastReceiver = new MessageReceiver();
        registerReceiver(broadcastReceiver, intentFilter);

        return broadcastReceiver;
    }

    /**
     * With the store app installed, its listing opens and a help-us toast shows. The thank-you
     * toast shows in every case, so devices with the store app see both toasts.
     */
    public final void openStoreForRating() {

        if (PurchaseHelper.isAppInstalled(this, "com.android.vending")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.cafegame"));
            startActivity(intent);
            ToastHelper.showLongToast(this, R.string.help_us_improve_our_app);
        }

        ToastHelper.showLongToast(this, R.string.thank_you);
    }

    /**
     * Answers the server's game request 102 with an otherwise empty GameData that carries the same
     * code.
     */
    public final void sendGameRequest() {
        GameData data = new GameData();
        data.gameRequest = 102;
        TcpConnectionManager.send(JsonMapper.toBytes(data));
    }

    /**
     * Fetches the market configuration on a background thread, retrying every two seconds until it
     * has a product list. It then asks the billing helper about the set of product SKUs, in which
     * duplicate SKUs collapse into one entry.
     */
    public final void restorePurchases() {

        new Thread(() -> {

            Data response = ApiClient.fetchMarketConfig(MainActivity.this);

            if (response == null || response.products == null) {
                AppUtils.sleep(2000);
                restorePurchases();
                return;
            }

            Set<String> skuSet = new HashSet<>();
            for (Product product : response.products) {
                skuSet.add(product.sku);
            }

            PurchaseOptions.queryProducts(this, skuSet);

        }).start();
    }

    /**
     * Waits one second, asks the server for update information off the main thread, and handles
     * the answer on the UI thread. Only a 100 response whose version is above 98 posts an update
     * notification with id 100 and shows a what's-new dialog; any other answer does nothing.
     */
    public final void checkForUpdate() {

        new Thread(() -> {

            AppUtils.sleep(1000);

            Data response = ApiClient.fetchUpdateInfo(this);

            runOnUiThread(() -> {

                if (response == null) {
                    return;
                }

                if (response.response == 100) {

                    if (response.updateInfo.version <= 98) {
                        return;
                    }

                    Intent intent = new Intent();

                    // The update link goes to the store app when it is installed, and to the
                    // website otherwise.
                    if (PurchaseHelper.isAppInstalled(MainActivity.this, "com.android.vending")) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.example.cafegame"));
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://cafegame.example"));
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this, "default_notifications");
                    mBuilder.setSmallIcon(R.drawable.icon_notification);
                    mBuilder.setContentTitle(getString(R.string.new_update));
                    mBuilder.setContentText(getString(R.string.touch_here_to_update_game));
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setLights(Color.YELLOW, 100, 1000);
                    mBuilder.setVibrate(new long[]{0, 200, 200, 200, 200});
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mBuilder.setAutoCancel(true);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.notify(100, mBuilder.build());
                    }

                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_whats_new);
                    // The dialog cannot be dismissed with back or by touching outside it.
                    dialog.setCancelable(false);

                    if (response.updateInfo.changes != null) {
                        ((TextView) dialog.findViewById(R.id.text_changelog)).setText(response.updateInfo.changes);
                    }

                    // A forced update hides the cancel button, and the update button then leaves
                    // the dialog open after opening the link.
                    if (response.updateInfo.isForce) {
                        dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
                    }

                    dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                    dialog.findViewById(R.id.update).setOnClickListener(v -> {

                        if (!response.updateInfo.isForce) {
                            dialog.dismiss();
                        }

                        startActivity(intent);

                        // Opening the link also removes the update notification posted above.
                        if (mNotificationManager != null) {
                            mNotificationManager.cancel(100);
                        }
                    });

                    dialog.show();
                }
            });

        }).start();
    }

    /**
     * Dismisses the progress dialog half a second later on the main thread. A dialog shown again
     * within that half second is closed too.
     */
    public final void hideProgressDialog() {

        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }, 500);
    }
}
