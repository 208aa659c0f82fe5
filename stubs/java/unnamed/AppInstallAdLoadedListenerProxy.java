package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/** Stand-in for the Google Mobile Ads SDK's IOnAppInstallAdLoadedListener Binder proxy; no ads SDK is served here. */
public final class AppInstallAdLoadedListenerProxy extends BinderProxyBase implements RemoteAdListener {
    public AppInstallAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }

    @Override
    public void onAdEvent(AdResponse event) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, event);
        sendTransaction(1, data);
    }
}
