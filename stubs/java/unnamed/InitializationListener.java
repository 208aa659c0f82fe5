package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal adapter initialization listener; no ads SDK is served here. */
public interface InitializationListener {
    void onInitializationFailed(int error);

    void onInitializationSucceeded();
}
