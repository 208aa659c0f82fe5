package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad wrapper; no ads SDK is served here. */
public interface AdWrapper {
    VideoControllerHolder getVideoControllerHolder();
}
