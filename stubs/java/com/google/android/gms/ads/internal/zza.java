package com.google.android.gms.ads.internal;

/** Stand-in for the Google Mobile Ads SDK's internal click recorder; no ads SDK is served here. */
public interface zza {
    void recordClick();
}
