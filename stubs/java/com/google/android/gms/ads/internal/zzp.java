package com.google.android.gms.ads.internal;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's internal service registry (its error reporter and its
 * utilities); no ads SDK is served here. Reports go to the log.
 */
public final class zzp {
    private static final Reporter REPORTER = new Reporter();

    public static Reporter zzkt() {
        return REPORTER;
    }

    public static void zzkp() {
    }

    public static final class Reporter {
        public final void e(Throwable throwable, String where) {
            Log.e("Ads", where, throwable);
        }

        public final void h(Throwable throwable, String where) {
            Log.w("Ads", where, throwable);
        }
    }
}
