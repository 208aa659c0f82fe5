package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Mobile Ads SDK's doubleclick AppEventListener (play-services-ads is not
 * served here).
 */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
