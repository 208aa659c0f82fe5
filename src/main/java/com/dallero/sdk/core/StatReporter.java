/*
 * report builds a StatItem from the manager's current task, encodes it with ParamsBuilder and
 * posts it as API request 5 stamped with the current time. Nothing is sent when there is no task
 * or its id differs. A close is sent as a view action and a click as a click action, and both set
 * close to 1.
 */
package com.dallero.sdk.core;

import com.dallero.sdk.data.local.stats.model.StatItem;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.network.ApiRequest;
import com.dallero.sdk.network.HttpMethod;
import com.dallero.sdk.request.ParamsBuilder;
import com.dallero.sdk.request.SystemRequest;

/**
 * Sends the statistics of the ad being shown (api/v2/statistics) with its show token: action 1
 * for a view, 2 for a click, and whether the ad was closed.
 */
public final class StatReporter {
    public static final int ACTION_VIEW = 1;
    public static final int ACTION_CLICK = 2;

    private StatReporter() {
    }

    public static void reportClick(AdManager manager, long adId) {
        report(manager, adId, ACTION_CLICK, 1);
    }

    public static void reportClose(AdManager manager, long adId) {
        report(manager, adId, ACTION_VIEW, 1);
    }

    public static void report(AdManager manager, long adId, int action, int close) {
        AdData ad = manager.getTask();
        // Matching the id keeps a late report for an earlier ad from going out with the current
        // ad's token.
        if (ad == null || ad.getId() != adId) return;
        StatItem item = new StatItem();
        item.token = ad.getToken();
        item.action = action;
        item.close = close;
        // viewPercent is always 100, and the event list holds only the action number, for example
        // "2" for a click.
        item.viewPercent = 100;
        item.eventList = String.valueOf(action);
        SystemRequest request = new SystemRequest(manager, new ApiRequest(5, HttpMethod.POST, manager.getConfigPrefs()));
        request.setParameters(ParamsBuilder.buildStatParams(item, manager.getErrorReporter()));
        request.setRequestTime(System.currentTimeMillis());
        request.send();
    }
}
