package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal info type; no ads SDK is served here. */
public interface zzbbg {
}
