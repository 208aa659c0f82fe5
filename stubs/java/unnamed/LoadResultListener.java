package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal web-view load listener; no ads SDK is served here. */
public final class LoadResultListener {
    public final SettableResult result;

    public LoadResultListener(SettableResult result) {
        this.result = result;
    }
}
