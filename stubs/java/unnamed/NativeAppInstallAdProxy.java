package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's INativeAppInstallAd Binder proxy; no ads SDK is served
 * here. It uses the transaction codes of NativeAppInstallAdStub.
 */
public final class NativeAppInstallAdProxy extends BinderProxyBase implements RemoteNativeAppInstallAd {
    public NativeAppInstallAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }

    private String readString(int code) {
        Parcel reply = transactAndReply(code, obtainData());
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    private IBinder readBinder(int code) {
        Parcel reply = transactAndReply(code, obtainData());
        IBinder value = reply.readStrongBinder();
        reply.recycle();
        return value;
    }

    private Parcel withBundle(Bundle options) {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, options);
        return data;
    }

    @Override
    public IObjectWrapper getEndpoint() {
        return IObjectWrapper.Stub.asInterface(readBinder(2));
    }

    @Override
    public String getBodyContent() {
        return readString(3);
    }

    @Override
    public List getImageSources() {
        Parcel reply = transactAndReply(4, obtainData());
        List value = reply.readArrayList(getClass().getClassLoader());
        reply.recycle();
        return value;
    }

    @Override
    public String getAdvertiserText() {
        return readString(5);
    }

    @Override
    public NativeImageAdSource getImageSource() {
        IBinder value = readBinder(6);
        // This returns a lambda that only hands back the binder, as do the video controller and ad
        // object getters. The SDK's generated asInterface would first look for a local
        // implementation and otherwise wrap the binder in a proxy.
        return value == null ? null : () -> value;
    }

    @Override
    public String getCallToActionText() {
        return readString(7);
    }

    @Override
    public double getRating() {
        Parcel reply = transactAndReply(8, obtainData());
        double value = reply.readDouble();
        reply.recycle();
        return value;
    }

    @Override
    public String getStoreText() {
        return readString(9);
    }

    @Override
    public String getPriceText() {
        return readString(10);
    }

    @Override
    public Bundle getExtras() {
        Parcel reply = transactAndReply(11, obtainData());
        Bundle value = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return value;
    }

    @Override
    public void destroy() {
        sendTransaction(12, obtainData());
    }

    @Override
    public RemoteVideoController getVideoController() {
        IBinder value = readBinder(13);
        return value == null ? null : () -> value;
    }

    @Override
    public void performClick(Bundle options) {
        sendTransaction(14, withBundle(options));
    }

    @Override
    public boolean recordImpression(Bundle options) {
        Parcel reply = transactAndReply(15, withBundle(options));
        boolean value = reply.readInt() != 0;
        reply.recycle();
        return value;
    }

    @Override
    public void reportTouchEvent(Bundle options) {
        sendTransaction(16, withBundle(options));
    }

    @Override
    public RemoteAdObject getAdObject() {
        IBinder value = readBinder(17);
        return value == null ? null : () -> value;
    }

    @Override
    public IObjectWrapper getSecondaryEndpoint() {
        return IObjectWrapper.Stub.asInterface(readBinder(18));
    }

    @Override
    public String getMediationAdapterClassName() {
        return readString(19);
    }
}
