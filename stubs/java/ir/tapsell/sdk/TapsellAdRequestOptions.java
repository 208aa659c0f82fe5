// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the options of an ad request.
package ir.tapsell.sdk;

public class TapsellAdRequestOptions implements NoProguard {
    public static final int CACHE_TYPE_STREAMED = 1;

    public int getCacheType() {
        return CACHE_TYPE_STREAMED;
    }

    /** The platform the request comes from: 1, native Android. */
    public int getSdkPlatform() {
        return 1;
    }
}
