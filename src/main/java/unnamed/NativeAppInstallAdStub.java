/*
 * Receives binder transactions for a native app-install ad and maps each code from 2 to 19 onto
 * one of the abstract methods a subclass implements. For each code the method is called first,
 * then the no-exception header is written to the reply, then any result. Codes 14 to 16 first read
 * an optional Bundle argument from the request. Any other code returns false to signal that it was
 * not handled. The constructor hands the interface descriptor to the base class.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public abstract class NativeAppInstallAdStub extends BinderStub implements AdResponse {

    public NativeAppInstallAdStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }

    /**
     * Because the implementation is called before writeNoException, an exception it throws leaves
     * the reply without the success header.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        NativeImageAdSource nativeImageAdSource;
        List imageAdSourceArrayList;
        switch (code) {
            case 2: {
                // Interface-typed results go through ParcelHelper.writeInterface; this covers
                // codes 2, 6, 13, 17 and 18.
                IObjectWrapper endpoint = getEndpoint();
                out.writeNoException();
                ParcelHelper.writeInterface(out, endpoint);
                return true;
            }
            case 3: {
                // String results, for codes 3, 5, 7, 9, 10 and 19, are written directly with
                // writeString.
                String bodyContent = getBodyContent();
                out.writeNoException();
                out.writeString(bodyContent);
                return true;
            }
            case 4: {
                imageAdSourceArrayList = getImageSources();
                out.writeNoException();
                // The list of image sources is written with Parcel.writeList.
                out.writeList(imageAdSourceArrayList);
                return true;
            }
            case 5: {
                String advertiserText = getAdvertiserText();
                out.writeNoException();
                out.writeString(advertiserText);
                return true;
            }
            case 6: {
                nativeImageAdSource = getImageSource();
                out.writeNoException();
                ParcelHelper.writeInterface(out, nativeImageAdSource);
                return true;
            }
            case 7: {
                String ctaText = getCallToActionText();
                out.writeNoException();
                out.writeString(ctaText);
                return true;
            }
            case 8: {
                // The rating is sent as a double.
                double ratingValue = getRating();
                out.writeNoException();
                out.writeDouble(ratingValue);
                return true;
            }
            case 9: {
                String storeText = getStoreText();
                out.writeNoException();
                out.writeString(storeText);
                return true;
            }
            case 10: {
                String priceText = getPriceText();
                out.writeNoException();
                out.writeString(priceText);
                return true;
            }
            case 11: {
                Bundle extras = getExtras();
                out.writeNoException();
                // The extras bundle is written through ParcelHelper.writeParcelable.
                ParcelHelper.writeParcelable(out, extras);
                return true;
            }
            case 12: {
                // destroy, like performClick and reportTouchEvent below, replies with the header
                // only and no payload.
                destroy();
                out.writeNoException();
                return true;
            }
            case 13: {
                RemoteVideoController videoBinder = getVideoController();
                out.writeNoException();
                ParcelHelper.writeInterface(out, videoBinder);
                return true;
            }
            case 14: {
                // The Bundle argument is read from the request before the call; codes 15 and 16
                // read theirs the same way.
                Bundle opts = ParcelHelper.readParcelable(in, Bundle.CREATOR);
                performClick(opts);
                out.writeNoException();
                return true;
            }
            case 15: {
                Bundle opts = ParcelHelper.readParcelable(in, Bundle.CREATOR);
                boolean consumed = recordImpression(opts);
                out.writeNoException();
                // Code 15 is the only one that both takes an argument and returns a value, the
                // boolean from recordImpression.
                ParcelHelper.writeBoolean(out, consumed);
                return true;
            }
            case 16: {
                Bundle opts = ParcelHelper.readParcelable(in, Bundle.CREATOR);
                reportTouchEvent(opts);
                out.writeNoException();
                return true;
            }
            case 17: {
                RemoteAdObject adObject = getAdObject();
                out.writeNoException();
                ParcelHelper.writeInterface(out, adObject);
                return true;
            }
            case 18: {
                IObjectWrapper secondaryEndpoint = getSecondaryEndpoint();
                out.writeNoException();
                ParcelHelper.writeInterface(out, secondaryEndpoint);
                return true;
            }
            case 19: {
                String adapterClass = getMediationAdapterClassName();
                out.writeNoException();
                out.writeString(adapterClass);
                return true;
            }
        }
        return false;
    }
}
