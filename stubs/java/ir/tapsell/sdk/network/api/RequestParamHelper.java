// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the query parameters of an ad request.
package ir.tapsell.sdk.network.api;

import ir.tapsell.sdk.data.DataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestParamHelper {
    private RequestParamHelper() {
    }

    public static String buildParams(String zoneId) {
        try {
            return "?zone_id=" + URLEncoder.encode(zoneId, "UTF-8")
                    + "&sdk_key=" + URLEncoder.encode(DataManager.getInstance().getSdkKey(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
