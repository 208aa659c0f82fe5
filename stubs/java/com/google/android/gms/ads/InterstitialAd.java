package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads interstitial (play-services-ads is not served here). loadAd
 * reports onAdLoaded on the main thread when an ad unit id is set, else
 * onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). show() opens a full-screen placeholder ad over the
 * activity and reports onAdOpened; its close button reports onAdClosed. A shown ad must be loaded
 * again.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The real InterstitialAd throws when the unit id is set twice; here it is replaced.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The real InterstitialAd throws IllegalStateException from loadAd without a unit id;
            // this one reports onAdFailedToLoad(1).
            loaded = adUnitId != null && !adUnitId.isEmpty() && request != null;
            if (adListener == null) return;
            if (loaded) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    /** Shows the loaded ad over the given activity; does nothing when no ad is loaded. */
    public void show(Activity activity) {
        if (!loaded || activity == null || activity.isFinishing()) return;
        loaded = false;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(0xFF3949AB);
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(32);
        frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(view -> dialog.dismiss());
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> {
            if (adListener != null) adListener.onAdClosed();
        });
        dialog.show();
        if (adListener != null) adListener.onAdOpened();
    }

    /** Shows over the context it was made with, which must be an activity. */
    public void show() {
        if (context instanceof Activity) show((Activity) context);
    }
}
