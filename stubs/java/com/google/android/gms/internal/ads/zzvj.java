package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK's internal ad-size parcel; no ads SDK is served here. */
public final class zzvj {
    public static zzvj k() {
        return new zzvj();
    }
}
