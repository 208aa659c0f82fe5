package unnamed;

import android.os.RemoteException;

/** Stand-in for the Google Mobile Ads SDK's internal video controller holder; no ads SDK is served here. */
public interface VideoControllerHolder {
    VideoLifecycleListener getListener() throws RemoteException;
}
