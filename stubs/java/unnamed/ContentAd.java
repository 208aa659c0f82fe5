package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's INativeContentAd interface; no ads SDK is served here. */
public interface ContentAd extends IInterface {
}
