package com.google.android.gms.ads.internal;

import android.view.View;

/** Stand-in for a Google Mobile Ads SDK internal view callback; no ads SDK is served here. */
public interface zzg {
    void zzka();

    void zzkb();

    void zzh(View view);
}
