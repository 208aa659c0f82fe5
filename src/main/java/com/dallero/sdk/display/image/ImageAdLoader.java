/*
 * Hands back the AdInfo it was built with, as the same object and without loading anything.
 */
package com.dallero.sdk.display.image;

import com.dallero.sdk.storage.model.AdInfo;

/**
 * Readies what the ad's page shows after a force-link click: the app's title and icon.
 */
public class ImageAdLoader {
    public final AdInfo info;

    public ImageAdLoader(AdInfo info) {
        this.info = info;
    }

    public AdInfo load() {
        return info;
    }
}
