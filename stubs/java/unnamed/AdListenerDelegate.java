package unnamed;

import android.os.RemoteException;

/** Stand-in for the Google Mobile Ads SDK's internal ad-listener delegate; no ads SDK is served here. */
public interface AdListenerDelegate {
    void onAdClicked() throws RemoteException;
}
