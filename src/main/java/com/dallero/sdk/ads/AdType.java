package com.dallero.sdk.ads;

/**
 * This describes different types of Ads to be shown.
 */
public enum AdType {

    /**
     * An ad with no reward.
     */
    INTERSTITIAL,

    /**
     * An ad with reward.
     */
    REWARD
}
