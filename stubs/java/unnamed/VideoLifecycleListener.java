package unnamed;

import android.os.RemoteException;

/** Stand-in for the Google Mobile Ads SDK's internal video lifecycle listener; no ads SDK is served here. */
public interface VideoLifecycleListener {
    void onVideoStart() throws RemoteException;

    void onVideoPause() throws RemoteException;

    void onVideoEnd() throws RemoteException;
}
