package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's internal remote video controller; no ads SDK is served here. */
public interface RemoteVideoController extends IInterface {
}
