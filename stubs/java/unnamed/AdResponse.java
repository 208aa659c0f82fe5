package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/** Stand-in for the Google Mobile Ads SDK's internal native app-install ad interface; no ads SDK is served here. */
public interface AdResponse extends IInterface {
    IObjectWrapper getEndpoint();

    String getBodyContent();

    List getImageSources();

    String getAdvertiserText();

    NativeImageAdSource getImageSource();

    String getCallToActionText();

    double getRating();

    String getStoreText();

    String getPriceText();

    Bundle getExtras();

    void destroy();

    RemoteVideoController getVideoController();

    void performClick(Bundle options);

    boolean recordImpression(Bundle options);

    void reportTouchEvent(Bundle options);

    RemoteAdObject getAdObject();

    IObjectWrapper getSecondaryEndpoint();

    String getMediationAdapterClassName();
}
