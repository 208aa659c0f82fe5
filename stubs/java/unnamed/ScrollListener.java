package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal layout/scroll listener; no ads SDK is served here. */
public interface ScrollListener {
    void onLayoutChanged(LayoutEvent event);
}
