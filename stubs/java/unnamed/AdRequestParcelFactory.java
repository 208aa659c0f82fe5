package unnamed;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal ad-request parcel factory; no ads SDK is served here. */
public final class AdRequestParcelFactory {
    public static final AdRequestParcelFactory INSTANCE = new AdRequestParcelFactory();

    public static Object create(Context context, AdRequestInfo request) {
        return request;
    }
}
