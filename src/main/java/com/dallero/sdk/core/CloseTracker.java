/*
 * track sends the close statistic for the stored ad through the process-wide manager, and finishes
 * the activity only when finish is set. StatReporter drops the report if that ad is no longer the
 * task.
 */
package com.dallero.sdk.core;

import android.app.Activity;

import com.dallero.sdk.data.model.AdData;

/**
 * A click whose action is "close": reports the ad closed and, when asked, closes it.
 */
public class CloseTracker {
    public final Activity activity;
    public final AdData ad;
    public final boolean finish;

    public CloseTracker(Activity activity, AdData ad, boolean finish) {
        this.activity = activity;
        this.ad = ad;
        this.finish = finish;
    }

    public void track() {
        StatReporter.reportClose(AdManager.getInstance(activity), ad.getId());
        if (finish) activity.finish();
    }
}
