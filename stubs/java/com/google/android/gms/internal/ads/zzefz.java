package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's shaded protobuf CodedOutputStream over a byte array; no
 * ads SDK is served here.
 */
public class zzefz {
    public final byte[] buffer;
    public int position;

    public zzefz(byte[] buffer) {
        this.buffer = buffer;
    }

    public static zzefz E0(byte[] buffer) {
        return new zzefz(buffer);
    }

    public final void E() {
        if (position != buffer.length) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }
}
