/*
 * Gathers the device facts the register request sends. Brand, model and versions come from Build,
 * and the screen figures come from the display metrics taken from the context's resources. The
 * Android id is read from secure settings and the network operator name from the telephony
 * service.
 */
package com.dallero.sdk.ads.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device as the register request describes it. The serial number, GSF id and advertising id
 * are not readable by apps on current Android, so they are sent empty.
 */
public class DeviceDetails {
    public final Context context;
    public final DisplayMetrics metrics;

    public DeviceDetails(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSerial() {
        return "";
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getGsfId() {
        return "";
    }

    public String getGoogleAdId() {
        return "";
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /** The diagonal in inches, one decimal. */
    public double getScreenSize() {
        // The physical size of each axis is its pixels divided by its dots per inch, so 1080 px at
        // 400 dpi gives 2.7 in and 1920 px at 400 dpi gives 4.8 in.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        // The diagonal is sqrt(2.7² + 4.8²) = sqrt(30.33) ≈ 5.507; times 10 that rounds to 55, and
        // dividing by 10.0 gives 5.5.
        return Math.round(Math.sqrt(width * width + height * height) * 10) / 10.0;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOperatorName() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the context returns no telephony service, an empty string is returned rather than
        // null.
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }
}
