package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal web-view size spec; no ads SDK is served here. */
public interface WebViewSizeSpec {
}
