// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): whether the app holds Bazaar's in-app billing permission.
package ir.tapsell.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR")
                == PackageManager.PERMISSION_GRANTED;
    }
}
