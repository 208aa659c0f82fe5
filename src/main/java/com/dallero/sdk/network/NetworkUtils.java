/*
 * Connectivity checks used before requests. hasInternetAccess decides whether a request is sent at
 * all. detectNetworkType reduces the active network to a speed class, reading Wi-Fi and WiMAX as 4
 * and passing cellular subtypes to mapNetworkSubtype.
 */
package com.dallero.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;

public class NetworkUtils {

    public static String TAG = "CheckInternetAccess";

    /**
     * Treats any active network as access, without testing whether it reaches the internet. A
     * missing ACCESS_NETWORK_STATE permission raises SecurityException, which is logged with a
     * hint and reported. That case and every other exception return false.
     */
    public static boolean hasInternetAccess(ConnectivityManager cm, ErrorReporter errorReporter) {
        try {
            return cm.getActiveNetworkInfo() != null;
        } catch (SecurityException e) {
            Logger.log("<<<------ Exception on Ad : Error 10100 ------>>>", Log.WARN);
            String s = "No permission found to access network state. Did you forget to add android.permission.ACCESS_NETWORK_STATE permission in the manifest file? ";
            Logger.log(s);
            errorReporter.reportError(e, TAG, "checkInternetAccess");
            return false;
        } catch (Exception e) {
            Logger.log("<<<------ Exception on Ad : Error 15102 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "checkInternetAccess");
            return false;
        }
    }

    /**
     * Returns 10 when the connectivity service is absent or no network is active, a value kept
     * apart from the 0 that mapNetworkSubtype gives unknown cellular subtypes. Example: an active
     * LTE mobile network gives 4, the same as Wi-Fi.
     */
    public static int detectNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 10;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                return 4;
            } else {
                Logger.debug("detectNetworkType: " + String.valueOf(networkInfo.getSubtype()));
                return mapNetworkSubtype(networkInfo.getSubtype());
            }
        }
        return 10;
    }

    // 2: slow (2G), 3: medium (3G), 4: fast (4G), 0: unknown
    public static int mapNetworkSubtype(int networkType) {
        // Subtypes outside these lists, such as NETWORK_TYPE_UNKNOWN, fall to the default and give
        // 0. IWLAN is grouped with LTE.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            default:
                return 0;
        }
    }
}
