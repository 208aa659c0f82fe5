package com.google.android.gms.ads.internal;

/** Stand-in for a Google Mobile Ads SDK internal handler type; no ads SDK is served here. */
public interface zzb {
}
