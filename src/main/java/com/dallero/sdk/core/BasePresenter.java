/*
 * Reports a click for the manager's current adId, which StatReporter sends only while that ad is
 * still the task.
 */
package com.dallero.sdk.core;

import com.dallero.sdk.internal.session.AdSession;

/**
 * What every ad presenter shares: a click on the ad is reported to the server.
 */
public class BasePresenter {

    public void onAdClicked(AdManager manager, AdSession session) {
        StatReporter.reportClick(manager, manager.getAdId());
    }
}
