// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the kinds of ad a zone serves.
package ir.tapsell.sdk.models;

public enum AdType {
    DIRECT_AD,
    REWARDED_VIDEO,
    INTERSTITIAL_VIDEO,
    INTERSTITIAL_BANNER
}
