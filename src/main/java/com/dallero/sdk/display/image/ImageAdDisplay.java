/*
 * Turns a force-link tap into a click. show parses the session ad's click URL with AdUrlParser,
 * gives the result to a new ClickHandler, and lets it handle the click for the activity and
 * manager. source is used only for the log line, so show works without setSource.
 */
package com.dallero.sdk.display.image;

import android.app.Activity;

import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.internal.session.AdSession;
import com.dallero.sdk.storage.model.AdInfo;
import com.dallero.sdk.util.LogUtil;

/**
 * Takes the user from a video ad's force-link bar to the app it advertises: the ad's click
 * link is acted on as a click in the ad's page would be.
 */
public class ImageAdDisplay {
    public AdInfo source;

    public void setSource(AdInfo source) {
        this.source = source;
    }

    public void show(Activity activity, AdSession session, AdManager manager, boolean fromTap) {
        // A null source logs an empty title instead of failing.
        LogUtil.log("force link: " + (source == null ? "" : source.getTitle()));
        ClickHandler handler = new ClickHandler();
        handler.setClickData(new AdUrlParser(session.ad.getClickUrl()).getResult());
        handler.handleClick(activity, session.ad, manager, fromTap);
    }
}
