/*
 * Turns a cross-process Binder callback that reports a loaded app-install ad into a local
 * onAdEvent call on the subclass. The static asInterface method gives callers a listener for a
 * binder. The listener is either the local object or a proxy. The dispatcher reads the ad binder
 * from the incoming parcel and converts it the same way.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class
        AppInstallAdLoadedListenerStub extends BinderStub implements RemoteAdListener {
    /**
     * A null binder yields null. If the binder lives in this process and its local interface is a
     * RemoteAdListener, it is returned directly. Otherwise calls go through an
     * AppInstallAdLoadedListenerProxy.
     */
    public static RemoteAdListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(
                "com.google.android.gms.ads.internal.formats.client" +
                        ".IOnAppInstallAdLoadedListener");
        return !(iInterface instanceof RemoteAdListener) ?
                new AppInstallAdLoadedListenerProxy(binder) :
                (RemoteAdListener) iInterface;
    }

    public AppInstallAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client" +
                ".IOnAppInstallAdLoadedListener");
    }

    /**
     * Only transaction code 1 is handled, and any other code returns false. A null ad binder
     * reaches onAdEvent as null, and the no-exception reply is written only after onAdEvent
     * returns.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        RemoteNativeAppInstallAd ad;
        if (binder == null) {
            ad = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface(
                    "com.google.android.gms.ads.internal.formats.client" +
                            ".INativeAppInstallAd");
            ad = iInterface instanceof RemoteNativeAppInstallAd ?
                    (RemoteNativeAppInstallAd) iInterface :
                    new NativeAppInstallAdProxy(binder);
        }
        onAdEvent(ad);
        reply.writeNoException();
        return true;
    }
}
