/*
 * Runs the startup screen: it goes fullscreen, measures the screen after the first layout, and
 * plays a logo zoom while a progress bar grows to half its width. Meanwhile, background threads
 * fetch the country code and, once storage permission is held, register the client with the
 * server, retrying until a response arrives. The bar then polls the dataLoaded flag every second
 * and fills the rest when the flag is set. Last, checkAuthentication opens the main screen for a
 * logged-in user or shows the login choices. Server settings, country and session values go into
 * static AppConstants fields that later screens read.
 */
package com.taldeza.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.IpApiData;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Random;
import java.util.Set;

import unnamed.AccountDialogs;
import unnamed.AccountManager;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.AppConstants;
import unnamed.ConfigCrypto;
import unnamed.DeviceUtils;
import unnamed.ErrorLogger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bumptech.glide.Glide;
import unnamed.JsonMapper;
import unnamed.NotificationHelper;
import androidx.core.app.ActivityCompat;
import unnamed.ProgressAnimationEndListener;
import com.google.android.gms.security.ProviderInstaller;
import unnamed.PurchaseOptions;
import unnamed.ToastHelper;
import unnamed.Topics;

public class SplashScreenActivity extends BaseActivity
{
    /**
     * The splash image view; its measured size gives the screen size stored in AppConstants.
     */
    public ImageView background;
    /**
     * The filled part of the progress bar; only its width is animated.
     */
    public View progressView;
    /**
     * Set on the main thread when the server answers with response 100 or 201;
     * waitForDataAndAnimate waits for it.
     */
    public boolean dataLoaded = false;
    /**
     * The bar's track; its width is the full length the fill can reach.
     */
    public View progressBar;

    public final void checkAuthentication() {
        // A logged-in user goes straight on; otherwise the loading and connection messages are
        // hidden, and the two login buttons replace them.
        if(AccountManager.getInstance().isLoggedIn()) {
            openMainActivity();
        }
        else {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.progress_bar_background).setVisibility(View.INVISIBLE);
            findViewById(R.id.loading).setVisibility(View.INVISIBLE);
            findViewById(R.id.cannot_connect).setVisibility(View.INVISIBLE);
            View loginMethodPanel = findViewById(R.id.login_method_panel);
            loginMethodPanel.setVisibility(View.VISIBLE);
            loginMethodPanel.findViewById(R.id.new_user).setOnClickListener(v -> AccountDialogs.instantLogin(SplashScreenActivity.this, () -> {
                // The instant-login mode is recorded before the main screen opens, true for a new
                // user and false after a normal login.
                AccountManager.getInstance().setInstantLoginMode(true);
                openMainActivity();
            }));
            loginMethodPanel.findViewById(R.id.login_to_account).setOnClickListener(v -> AccountDialogs.showLoginDialog(SplashScreenActivity.this, () -> {
                AccountManager.getInstance().setInstantLoginMode(false);
                openMainActivity();
            }));
        }
    }

    public final void openMainActivity() {
        // The stored credentials are copied into the session statics before MainActivity starts,
        // so that it can use them at once.
        AccountData account = ConfigCrypto.loadCredentials(this).account;
        AppConstants.Session.id = account.id;
        AppConstants.Session.credential = account.credential;

        startActivity(new Intent(this, MainActivity.class));

        try {
            // finishAffinity closes this screen together with the activities below it in the task;
            // if it throws, the error is logged and only this activity is finished.
            ActivityCompat.finishAffinity(this);
        }
        catch (Exception e) {
            ErrorLogger.log(e);

            try {
                finish();
            }
            catch (Exception e2) {

            }
        }
    }

    /**
     * Static entry point that runs checkAuthentication on the given activity.
     */
    public static void checkAuthenticationStatic(SplashScreenActivity activity) {
        activity.checkAuthentication();
    }

    public final void detectCountry(final int nTry) {
        // Each attempt runs on a new thread. A failed attempt sleeps one second and starts the
        // next one with nTry + 1. Attempts 0 to 3 retry, and attempt 4 falls back to "US", so
        // there are at most five requests.
        new Thread(() -> {
            String response = ApiClient.get("http://ip-api.com/json");
            IpApiData ipApiData = JsonMapper.fromJson(response, IpApiData.class);

            if(ipApiData == null || ipApiData.countryCode == null) {
                if(nTry > 3) {
                    ipApiData = new IpApiData();
                    ipApiData.countryCode = "US";
                }
                else {
                    AppUtils.sleep(1000);
                    detectCountry(nTry + 1);
                    return;
                }
            }
            AppConstants.countryCode = ipApiData.countryCode.toUpperCase();

            // A device in IR with no saved language gets "FA" saved, and the splash restarts, so
            // that BaseActivity's attachBaseContext applies the new language to the new instance.
            if("IR".equals(AppConstants.countryCode) && DeviceUtils.getSavedLanguage(this) == null)
            {
                DeviceUtils.saveLanguage(this, "FA");
                startActivity(new Intent(this, SplashScreenActivity.class));
                finish();
            }
            Log.wtf("country_code", "set to : " + AppConstants.countryCode);
        }).start();
    }

    public final void loadServerData() {
        // Registration runs off the main thread, and every view or flag change is posted back to
        // the main looper.
        new Thread(() -> {
            Data serverData = ApiClient.sendClientRegistration(SplashScreenActivity.this);

            if(serverData != null)
            {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Settings from any non-null response are stored before the response code is
                    // looked at.
                    AppConstants.gamerTagChangePrice = serverData.gamerTagChangePrice;
                    if(serverData.ad != null) AppConstants.adAvailability = serverData.ad.availability;
                    if(serverData.coinChargeSettings != null) AppConstants.coinChargeSettings = serverData.coinChargeSettings;
                    // Codes 100 and 201 both let the progress bar finish; 201 also saves the
                    // client uuid the server returned.
                    if(serverData.response == 100) {
                        dataLoaded = true;
                        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                    }
                    if(serverData.response == 201)
                    {
                        if(serverData.client != null) saveUuid(serverData.client.uuid);

                        dataLoaded = true;
                        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                    }

                    if(serverData.response == -200 && serverData.message != null) {
                        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                        AccountDialogs.showMessageDialog(this, serverData.message);
                    }

                    if(serverData.response == -201 && serverData.message != null) {
                        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                        // With -201 the message is shown, and closing the dialog finishes the
                        // activity.
                        AccountDialogs.showMessageDialogWithCallback(this, serverData.message, this::finish);
                    }
                });
            }

            // With no response, the connection message is shown, this thread sleeps three seconds,
            // and a fresh attempt starts on a new thread with no limit on the number of tries.
            if(serverData == null) {
                new Handler(Looper.getMainLooper()).post(() -> findViewById(R.id.cannot_connect).setVisibility(View.VISIBLE));
                AppUtils.sleep(3000);

                loadServerData();
            }
        }).start();
    }

    /**
     * Static hook called when the first progress animation ends; it starts the wait for server
     * data.
     */
    public static void onProgressAnimationEnd(SplashScreenActivity activity) {
        activity.waitForDataAndAnimate();
    }

    public final void checkStoragePermission() {
        // The remote config is read and registration starts only when both storage permissions are
        // held; otherwise they are requested with code 1000, and onRequestPermissionsResult calls
        // this method again.
        if(AppUtils.hasPermissions(SplashScreenActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
            AppConstants.Session.uuid = ConfigCrypto.readRemoteConfig(this);
            loadServerData();
        }
        else {
            ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    public final void playLogoAnimation() {
        // The logo scales from 130 percent down to its normal size about its centre over 500 ms,
        // slowing as it ends.
        final Animation animation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);

        background.startAnimation(animation);

        // The progress animation starts at the same time as the zoom, not after it.
        animateProgressBar();
    }

    public final void animateProgressBar() {
        final Random random = new Random();
        // The duration is random, from 1000 to 1999 ms; the fill grows from 0 to half the track,
        // for example to 300 pixels on a 600-pixel track.
        final int duration = 1000 + random.nextInt(1000);

        final ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();

        ValueAnimator va = ValueAnimator.ofInt(0, progressBar.getWidth()/2);
        va.setDuration(duration);
        va.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            layoutParams.width = value;
            progressView.setLayoutParams(layoutParams);
        });

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onProgressAnimationEnd(SplashScreenActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    // Polls every second until the server data has arrived, then fills the progress bar
    public final void waitForDataAndAnimate() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if(dataLoaded) {
                final ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();

                // The fill grows from wherever it stopped to the full track width in one second,
                // and the end listener then carries the flow on.
                ValueAnimator va = ValueAnimator.ofInt(progressView.getWidth(), progressBar.getWidth());
                va.setDuration(1000);
                va.addUpdateListener(animation -> {
                    int value = (Integer) animation.getAnimatedValue();
                    layoutParams.width = value;
                    progressView.setLayoutParams(layoutParams);
                });

                va.addListener(new ProgressAnimationEndListener(SplashScreenActivity.this));
                va.start();
            }
            else {
                waitForDataAndAnimate();
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash_screen);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.hide();

        background = findViewById(R.id.background);
        progressView = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_bar);

        // The screen size can only be read after the background has been laid out, so the images
        // and animations that depend on it start here.
        AppUtils.onNextLayout(background, () -> {
            AppConstants.Screen.init(SplashScreenActivity.this);
            AppConstants.setScreenSize(background.getWidth(), background.getHeight());
            Glide.with(SplashScreenActivity.this).load(R.drawable.splash).into(background);
            Glide.with(SplashScreenActivity.this).load(R.drawable.splash_progress_background).into((ImageView) findViewById(R.id.progress_bar_background));
            playLogoAnimation();
        });

        // Load the store-specific IABHandler class
        try {
            // Loading the class by name runs its static initialiser; if loading fails, the error
            // is logged and startup goes on.
            Class.forName("com.taldeza.interfaces." + "GooglePlay".toLowerCase() + ".IABHandler");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        AccountManager.init(getApplication());

        AppConstants.Session.init(this);
        PurchaseOptions.initialize();

        // Country detection and the permission check with server registration start in parallel
        // with the animations.
        detectCountry(0);
        checkStoragePermission();
        subscribeTopics();

        // Below Android 5.1 the security provider is updated asynchronously, and a failure only
        // shows a toast that depends on whether the user can fix it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    Log.wtf("AAA", "PROVIDER IS UP TO DATE");
                }

                @Override
                public void onProviderInstallFailed(int resultCode, Intent recoveryIntent) {
                    Log.wtf("AAA", "PROVIDER INSTALLATION FAILED");
                    if(GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                        ToastHelper.show(SplashScreenActivity.this, R.string.update_googleplay_service);
                    }
                    else {
                        ToastHelper.show(SplashScreenActivity.this, R.string.googleplay_services_are_not_available);
                    }
                }
            });
        }

        // Notification channels exist only from Android 8, so they are created only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean ok = true;
        // The grant is refused if either storage permission comes back denied; other permissions
        // in the result are ignored.
        for(int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if((permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ok = false;
            }
        }

        // The rationale flag is true only for request code 1000 when the system says the rationale
        // should be shown; the dialog uses it.
        boolean showRationale = requestCode == 1000 && (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if(ok) {
            if(requestCode == 1000) checkStoragePermission();
        }
        else {
            // The dialog's retry action runs checkStoragePermission again, and its cancel action
            // finishes the activity.
            AccountDialogs.showPermissionDialogWithSettings(this, requestCode, showRationale, true
                                                            ,this::checkStoragePermission, this::finish);
        }
    }

    public void subscribeTopics() {
        NotificationHelper.initialize(this);

        FirebaseMessaging fbm = FirebaseMessaging.getInstance();

        fbm.subscribeToTopic("CafeGame");
        fbm.subscribeToTopic("Android");

        // Of the store topics, only "GooglePlay" is subscribed and every other one is
        // unsubscribed, so a device stays only in this store's topic.
        for(String suffix : Topics.TOPICS) {
            if("GooglePlay".equals(suffix)) {
                fbm.subscribeToTopic(suffix);
            }
            else {
                fbm.unsubscribeFromTopic(suffix);
            }
        }

        fbm.unsubscribeFromTopic("CafeGame-Debug");
        fbm.unsubscribeFromTopic("CafeGame-Android-Debug");

        // Role topics follow the current permission set on every run, so a role the account no
        // longer has drops its subscription.
        Set<String> permissions = AccountManager.getInstance().getPermissions();

        if(permissions.contains("ADMIN"))            fbm.subscribeToTopic("CafeGame-Admin");
        else                                         fbm.unsubscribeFromTopic("CafeGame-Admin");
        if(permissions.contains("MODERATOR"))        fbm.subscribeToTopic("CafeGame-Moderator");
        else                                         fbm.unsubscribeFromTopic("CafeGame-Moderator");
        if(permissions.contains("PREMIUM"))          fbm.subscribeToTopic("CafeGame-Premium");
        else                                         fbm.unsubscribeFromTopic("CafeGame-Premium");

        fbm.subscribeToTopic("CafeGame-Android");

        // The same store rule is applied again to the topics with the "CafeGame-" prefix.
        for(String suffix : Topics.TOPICS) {
            if("GooglePlay".equals(suffix)) {
                fbm.subscribeToTopic("CafeGame-" + suffix);
            }
            else {
                fbm.unsubscribeFromTopic("CafeGame-" + suffix);
            }
        }
    }

    public final void saveUuid(String uuid) {
        // With storage permission the uuid is saved; without it, the permission is requested with
        // code 1000, and that result goes through onRequestPermissionsResult like the startup
        // request does.
        if(AppUtils.hasPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
            AccountManager.getInstance().setUuid(uuid);
        }
        else {
            ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    /**
     * Creates two high-importance channels, "default_notifications" and
     * "friendship_notifications", with the same name and description strings, a green light and
     * the same vibration pattern; creating a channel again with an existing id does not reset the
     * settings the user has changed.
     */
    public final void createNotificationChannels() {
        CharSequence name = getString(R.string.notification_channel_name_default_notifications);
        String description = getString(R.string.notification_channel_description_default_notifications);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel("default_notifications", name, importance);
        channel.setDescription(description);

        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) notificationManager.createNotificationChannel(channel);

        name = getString(R.string.notification_channel_name_default_notifications);
        description = getString(R.string.notification_channel_description_default_notifications);
        importance = NotificationManager.IMPORTANCE_HIGH;
        channel = new NotificationChannel("friendship_notifications", name, importance);
        channel.setDescription(description);

        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) notificationManager.createNotificationChannel(channel);
    }
}
