/*
 * Passes video end, pause and start callbacks on to the listener held by the ad's video controller
 * holder. Each callback looks the listener up again through getVideoController. It returns
 * silently when there is no holder, no listener, or the lookup throws RemoteException. A
 * RemoteException from the forwarded call is logged rather than rethrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;

/** Relays video lifecycle events to the ad's video lifecycle listener */
public final class VideoLifecycleForwarder extends VideoController.VideoLifecycleCallbacks {
    public final AdWrapper ad;

    public VideoLifecycleForwarder(AdWrapper ad) {
        this.ad = ad;
    }

    /**
     * Returns null both when the ad has no holder and when fetching the listener fails remotely,
     * so callers treat both cases as nothing to notify.
     */
    public static VideoLifecycleListener getVideoController(AdWrapper adWrapper) {
        VideoControllerHolder videoControllerHolder = adWrapper.getVideoControllerHolder();

        if (videoControllerHolder == null) {
            return null;
        } else {
            try {
                return videoControllerHolder.getListener();
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    @Override
    public final void onVideoEnd() {
        VideoLifecycleListener videoController = getVideoController(ad);
        if (videoController == null) return;
        try {
            videoController.onVideoEnd();
        } catch (RemoteException e) {
            Log2.error("Unable to call onVideoEnd()", e);
        }
    }

    @Override
    public final void onVideoPause() {
        VideoLifecycleListener videoController = getVideoController(ad);
        if (videoController == null) return;
        try {
            videoController.onVideoPause();
        } catch (RemoteException e) {
            Log2.error("Unable to call onVideoEnd()", e);
        }
    }

    @Override
    public final void onVideoStart() {
        VideoLifecycleListener videoController = getVideoController(ad);
        if (videoController == null) return;
        try {
            videoController.onVideoStart();
        } catch (RemoteException e) {
            Log2.error("Unable to call onVideoEnd()", e);
        }
    }
}
