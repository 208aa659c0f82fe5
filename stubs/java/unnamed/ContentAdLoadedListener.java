package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's IOnContentAdLoadedListener interface; no ads SDK is served here. */
public interface ContentAdLoadedListener extends IInterface {
    void onContentAdLoaded(ContentAd ad);
}
