package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK's internal web-view creation exception; no ads SDK is served here. */
public class zzbgc extends Exception {
    public zzbgc(String message, Throwable cause) {
        super(message, cause);
    }
}
