/*
 * Callbacks for a native video ad request, which report either an ad, no ad, no network, or an
 * error message.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.models.nativeads.NativeVideoAd;

public interface TapsellNativeVideoAdRequestListener extends NoProguard {
    void onAdAvailable(NativeVideoAd nativeVideoAd);

    void onNoAdAvailable();

    void onNoNetwork();

    void onError(String error);
}
