/*
 * Callback reporting playback progress of a native video ad, identified by its id, as a percentage
 * of one video cycle.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.NoProguard;

public interface TapsellNativeVideoAdProgressListener extends NoProguard {
    void onNativeAdProgress(String nativeVideoAdId, int progressPercentOfOneVideoCycle);
}
