package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request (play-services-ads is not served here): built by its
 * Builder, carries nothing.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Unlike the real Builder, this one offers no targeting options; build always gives an
         * empty request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
