/*
 * A close button made of an icon centred over a circular progress view. setLoading either enables
 * the button at once and hides the progress view, or starts a countdown. The countdown is driven
 * by TickHandler messages with what = 100, sent every 50 ms, and each tick calls advanceProgress.
 * While it runs, the view is disabled and the icon is fully transparent. When progress reaches its
 * maximum, the icon fades in, the progress view fades out, and the ticks stop. The icon image is
 * loaded from a file when the view is built.
 */
package com.dallero.sdk.display.image;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallero.sdk.data.storage.FileHandler;
import com.dallero.sdk.data.prefs.ConfigPrefs;
import com.dallero.sdk.display.anim.AnimatorEndListener;
import com.dallero.sdk.display.defined.DonutProgressView;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.util.ErrorLogger;

import java.io.File;

public class CloseView extends RelativeLayout {
    public static String TAG = "CloseView";

    public ImageView iconView;
    public DonutProgressView progressView;
    public Context context;
    public RelativeLayout.LayoutParams iconParams;
    public RelativeLayout.LayoutParams progressParams;
    /**
     * Counts ticks from 1. Each tick shows progress * 50, capped at maxProgress.
     */
    public int progress = 1;
    public int maxProgress;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it uses the looper
     * of the thread that builds the view.
     */
    public Handler tickHandler;

    public CloseView(Context context) {
        this(context, null);
    }

    public CloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        tickHandler = new TickHandler();
        // Views must exist before addViews, which attaches them using the params built in the two
        // calls before it.
        initViews();
        initIconParams();
        initProgressParams();
        addViews();
    }

    private void initProgressParams() {
        int size = DisplaySizes.toPx(context, 35);
        DisplaySizes.toPx(context, DisplaySizes.spacingSmall);
        progressParams = new RelativeLayout.LayoutParams(size, size);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
    }

    private void initIconParams() {
        int size = DisplaySizes.toPx(context, 30);
        DisplaySizes.toPx(context, DisplaySizes.spacingSmall);
        iconParams = new LayoutParams(size, size);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
    }

    private void addViews() {
        addView(iconView, iconParams);
        addView(progressView, progressParams);
    }

    private void initViews() {
        iconView = new ImageView(context);
        progressView = new DonutProgressView(context);
        try {
            // If loading fails, the exception is logged and the icon stays empty, but the view is
            // still built.
            File file = FileHandler.getBaseFile(context, FileHandler.clearIconName);
            Uri originalUri = Uri.fromFile(file);
            iconView.setImageURI(originalUri);
        } catch (Exception e) {
          ErrorLogger.logException(context, e, TAG, "init");
        }
    }

    /**
     * When isVideo is set, the icon stays disabled and hidden until the countdown finishes.
     */
    public void setLoading(boolean isVideo, int videoCloseTimer) {

        ConfigPrefs configPrefs = new ConfigPrefs(this.getContext());
        // videoCloseTimer only chooses which configured timer to use: 0 picks the image timer and
        // any other value picks the video timer. Its own value is never used as a time.
        int maxWaitTime = 0;
        if (videoCloseTimer == 0)
            maxWaitTime = configPrefs.getImageCloseTimer();
        else
            maxWaitTime = configPrefs.getVideoCloseTimer();

        if (isVideo) {
            progressView.setMax(maxWaitTime);
            maxProgress = maxWaitTime;
            progress = 1;
            // The first tick is sent at once. Later ticks are scheduled by TickHandler.
            tickHandler.sendEmptyMessage(100);
            // The image alpha is set to 0 here and back to 255 only after the fade-in ends, so the
            // icon cannot be seen during the countdown.
            iconView.setImageAlpha(0);
            this.setEnabled(false);
            this.setFocusable(false);
        } else {
            progressView.setVisibility(INVISIBLE);
            this.setEnabled(true);
            this.setFocusable(true);
        }
    }

    /**
     * Advances the countdown; returns false once it has reached its maximum.
     */
    private boolean advanceProgress() {
        // Example: with maxProgress 5000, tick 1 shows 50 and tick 100 shows 5000, which equals
        // the maximum. That is about 100 ticks of 50 ms, roughly 5 seconds.
        progressView.setProgress(Math.min(progress * 50, maxProgress));
        progress += 1;
        if (progressView.getProgress() == progressView.getMax()) {
            this.setEnabled(true);
            this.setFocusable(true);

            // Drops any tick already queued, so none arrives after the countdown ends.
            tickHandler.removeMessages(100);

            iconView.animate().alpha(1f).setListener(new AnimatorEndListener(new AnimatorEndListener.Callback() {
                @Override
                public void onEnd() {
                    iconView.setImageAlpha(255);
                }

            }));

            progressView.animate().alpha(0).setListener(new AnimatorEndListener(
                    new AnimatorEndListener.Callback() {
                        @Override
                        public void onEnd() {
                            progressView.setVisibility(INVISIBLE);
                        }
                    }
            ));
            return false;
        }
        return true;
    }


    // Ticks every 50 ms while the countdown runs.
    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A new tick is scheduled only while advanceProgress returns true. Any other message
            // is ignored.
            if (msg.what == 100 && advanceProgress())
                this.sendMessageDelayed(this.obtainMessage(100), 50);
        }
    }
}
