package unnamed;

import android.os.IBinder;

/** Stand-in for the Google Mobile Ads SDK's INativeContentAd Binder proxy; no ads SDK is served here. */
public final class ContentAdProxy extends BinderProxyBase implements ContentAd {
    public ContentAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}
