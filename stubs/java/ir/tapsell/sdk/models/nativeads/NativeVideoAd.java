// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): a native video ad (the type only; no native ads are served).
package ir.tapsell.sdk.models.nativeads;

public class NativeVideoAd {
}
