/*
 * A single callback without arguments, so it carries no image, view or error details.
 */
package com.dallero.sdk.ads;

/**
 * Hears that an image has been loaded into its view.
 */
public interface ImageLoadListener {
    void onImageLoaded();
}
