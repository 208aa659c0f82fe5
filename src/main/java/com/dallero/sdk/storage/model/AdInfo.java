/*
 * Plain holder read through getters, and any field may be null. AdSession.getImageInfo never sets
 * marketIconUrl, so code that reads it must allow null.
 */
package com.dallero.sdk.storage.model;

/**
 * What a video ad's force-link bar shows: the app's icon, the market's icon, its title and the
 * action's text.
 */
public class AdInfo {
    public String iconUrl;
    public String marketIconUrl;
    public String title;
    public String actionText;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMarketIconUrl() {
        return marketIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getActionText() {
        return actionText;
    }
}
