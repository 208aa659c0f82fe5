/*
 * Every logging entry point funnels into log, which writes a warning under Logger.TAG with
 * "tag.method: throwable" and the stack trace. The remaining static helpers are shared utilities.
 * They test for empty strings and installed packages, convert dp to pixels, measure time spans and
 * turn drawables into bitmaps.
 */
package com.dallero.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Writes a caught exception to the system log with the class and method it came from, and holds
 * the small helpers the SDK's classes share.
 */
public class ErrorLogger {

    public static void log(Context context, Throwable throwable, String tag, String method) {
        Log.w(Logger.TAG, tag + "." + method + ": " + throwable, throwable);
    }

    public static void logError(Context context, Throwable throwable, String tag, String method) {
        log(context, throwable, tag, method);
    }

    public static void report(Context context, Throwable throwable, String tag, String method) {
        log(context, throwable, tag, method);
    }

    public static void logException(Context context, Throwable throwable, String tag, String method) {
        log(context, throwable, tag, method);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any installed package returns its info. Only NameNotFoundException maps to false,
            // and other exceptions propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float dpToPx(Resources resources, float dp) {
        // Scales by display density, so 10 dp on a density 2.0 screen gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dimenToPx(Resources resources, float dp) {
        // The argument is treated as dp, so the result is identical to dpToPx.
        return dpToPx(resources, dp);
    }

    /** {hours, minutes, days, seconds} from start to end; index 2 holds whole days. */
    public static long[] timeDifference(Date start, Date end) {
        // Each entry is the whole span in its own unit, not a remainder: 90 minutes gives {1, 90,
        // 0, 5400}. When end precedes start, the entries are negative or zero.
        long millis = end.getTime() - start.getTime();
        return new long[]{TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toDays(millis), TimeUnit.MILLISECONDS.toSeconds(millis)};
    }

    public static long secondsBetween(Date start, Date end) {
        return TimeUnit.MILLISECONDS.toSeconds(end.getTime() - start.getTime());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, and the max with 1 keeps the bitmap at
        // least 1×1 so createBitmap gets valid dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds span the whole canvas, so the drawable is drawn scaled to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
