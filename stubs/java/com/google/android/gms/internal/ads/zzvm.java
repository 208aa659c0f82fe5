package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK's internal app-open options parcel; no ads SDK is served here. */
public final class zzvm {
    public final int orientation;

    public zzvm(int orientation) {
        this.orientation = orientation;
    }
}
