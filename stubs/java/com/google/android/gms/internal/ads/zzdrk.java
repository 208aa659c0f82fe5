package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal parcel (an int and a byte array); no ads SDK is served here. */
public final class zzdrk {
    public final int code;
    public final byte[] bytes;

    public zzdrk(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
    }
}
