package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.internal.ads.zzbbg;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Google Mobile Ads SDK's internal ad web-view creator; no ads SDK is served here,
 * so there is no ad web view to create and the call fails.
 */
public final class AdWebViewCreator implements Callable<Object> {
    public AdWebViewCreator(Context context, WebViewSizeSpec sizeSpec, String str, boolean firstFlag,
                            boolean secondFlag, AdSignalSource signalSource, AdSettings settings,
                            zzbbg adsInfo, AdHostCallback hostCallback, zzk internalServices,
                            zzb internalHandler, AdEventTracker eventTracker, AdRequestInfo requestInfo,
                            boolean thirdFlag) {
    }

    @Override
    public Object call() {
        throw new UnsupportedOperationException("No ads SDK is served here");
    }
}
