package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/** Stand-in for the Google Mobile Ads SDK's IOnContentAdLoadedListener Binder proxy; no ads SDK is served here. */
public final class ContentAdLoadedProxy extends BinderProxyBase implements ContentAdLoadedListener {
    public ContentAdLoadedProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    @Override
    public void onContentAdLoaded(ContentAd ad) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, ad);
        sendTransaction(1, data);
    }
}
