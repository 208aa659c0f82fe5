/*
 * Forwards close and click reports to StatReporter, which drops either one unless its id matches
 * the manager's current task.
 */
package com.dallero.sdk.core;

import com.dallero.sdk.data.model.AdData;

/**
 * Reports the close and the click of a shown ad to the server.
 */
public class AdReporter {

    public void sendCloseReport(AdManager manager, long adId) {
        StatReporter.reportClose(manager, adId);
    }

    public void sendClickReport(AdManager manager, AdData ad) {
        StatReporter.reportClick(manager, ad.getId());
    }
}
