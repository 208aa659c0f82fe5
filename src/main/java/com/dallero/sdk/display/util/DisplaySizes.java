/*
 * Shared dp size constants for SDK views, plus two pixel converters: one uses a context's density
 * and the other the system's density DPI.
 */
package com.dallero.sdk.display.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplaySizes {

    public static int spacingSmall = 3;
    public static int iconSizeLarge = 50;
    public static int iconSize = 30;
    public static int borderWidth = 4;
    public static int cornerRadiusSmall = 4;
    public static int buttonSize = 56;
    public static int closeButtonSize = 30;
    public static int paddingTiny = 4;
    public static int cornerRadius = 5;

    public static int toPx(Context context, int val) {
        // The result is truncated: 3dp at density 1.5 gives 4.5, returned as 4.
        return (int) (val * context.getResources().getDisplayMetrics().density);
    }

    public static int toPxFromDpi(int val){
        // Uses integer math, multiplying and then dividing by 160. Example: 30 at 480 dpi gives
        // 90.
        return (int) (val * Resources.getSystem().getDisplayMetrics().densityDpi/160);
    }
}
