package unnamed;

/** Stand-in for the Google Mobile Ads SDK's remote INativeAppInstallAd; no ads SDK is served here. */
public interface RemoteNativeAppInstallAd extends AdResponse {
}
