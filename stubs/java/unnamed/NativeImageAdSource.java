package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's internal native ad image interface; no ads SDK is served here. */
public interface NativeImageAdSource extends IInterface {
}
