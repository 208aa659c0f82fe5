/*
 * Binder stub for the content-ad-loaded callback. asInterface returns the listener itself when the
 * binder is local to this process and otherwise wraps the binder in a proxy. dispatchTransaction
 * unmarshals an incoming call and hands the ad to onContentAdLoaded.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ContentAdLoadedStub extends BinderStub implements ContentAdLoadedListener {
    public ContentAdLoadedStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    public static ContentAdLoadedListener asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        if (iInterface instanceof ContentAdLoadedListener)
            return (ContentAdLoadedListener) iInterface;
        return new ContentAdLoadedProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only transaction code 1 is handled. Any other code returns false, which tells the caller
        // the code was not recognized.
        if (code != 1)
            return false;
        IBinder iBinder = data.readStrongBinder();
        ContentAd contentAd;
        // A null binder is passed on as a null ad. A local INativeContentAd is used directly, and
        // any other binder is wrapped in a ContentAdProxy.
        if (iBinder == null) {
            contentAd = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
            if (iInterface instanceof ContentAd) {
                contentAd = (ContentAd) iInterface;
            } else {
                contentAd = new ContentAdProxy(iBinder);
            }
        }
        onContentAdLoaded(contentAd);
        // Writes the no-exception marker that the calling side reads before it treats the call as
        // successful.
        reply.writeNoException();
        return true;
    }
}
