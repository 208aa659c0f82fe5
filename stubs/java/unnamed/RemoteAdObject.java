package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's internal remote ad object; no ads SDK is served here. */
public interface RemoteAdObject extends IInterface {
}
