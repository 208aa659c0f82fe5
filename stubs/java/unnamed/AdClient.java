package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Stand-in for the Google Mobile Ads SDK's internal ad client; no ads SDK is served here. */
public interface AdClient {
    Object createAdLoaderBuilder(IObjectWrapper context, String adUnitId, AdOptions options, int version);
}
