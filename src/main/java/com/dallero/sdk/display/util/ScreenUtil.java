/*
 * The screen queries read the context's current resources, so they follow rotation and the
 * context's own configuration. formatNumber rewrites every Unicode decimal digit to its ASCII
 * form, which keeps stored and parsed texts in one set of digits.
 */
package com.dallero.sdk.display.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's orientation and size, and the normalising of digits in texts the SDK stores or
 * parses (a Persian or Arabic locale formats dates and numbers with its own digits).
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** The Configuration orientation: 1 portrait, 2 landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Gives the width in pixels as a float; getWidthPx gives the same value as an int.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides pixels by density and rounds the result: 1080 px at density 2.625 gives 411.4,
        // which becomes 411.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /** The date and time with every digit as an ASCII digit. */
    public static String convertDateTime(String dateTime) {
        return formatNumber(dateTime);
    }

    public static String formatNumber(String text) {
        // text must not be null, since its length is read at once.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.digit returns the value 0-9 for any decimal digit, so an Arabic-Indic or
            // Persian three becomes '3'. All other characters pass through unchanged.
            out.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        }
        return out.toString();
    }
}
