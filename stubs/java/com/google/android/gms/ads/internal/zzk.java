package com.google.android.gms.ads.internal;

/** Stand-in for the Google Mobile Ads SDK's internal services type; no ads SDK is served here. */
public interface zzk {
}
