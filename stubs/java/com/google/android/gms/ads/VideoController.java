package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's VideoController (play-services-ads is not served here):
 * only the lifecycle callback type that the copies subclass.
 */
public final class VideoController {
    /**
     * Unlike the real callbacks, there is no onVideoPlay or onVideoMute here.
     */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }
    }
}
