/*
 * Deprecated callback receiving the shown ad and whether its showing completed.
 */
package ir.tapsell.sdk;

@Deprecated
public interface TapsellRewardListener extends NoProguard {

    @Deprecated
    void onAdShowFinished(final TapsellAd ad, final boolean completed);
}
