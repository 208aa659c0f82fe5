// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the SDK's own description, sent with requests.
package ir.tapsell.sdk.data;

import android.os.Build;

public final class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();

    public final String sdkVersion = "4.5.0";
    public final String platform = "android";
    public final int osVersion = Build.VERSION.SDK_INT;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return INSTANCE;
    }
}
