package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads banner size (play-services-ads is not served here): a width
 * and height in dp.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /** The full-width banner for the current orientation, as tall as the width allows. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed width steps set the height here (360 gives 50, 600 gives 60, 800 gives 90); the
        // real SDK works it out for the device.
        return new AdSize(width, width <= 400 ? 50 : width <= 720 ? 60 : 90);
    }
}
