package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal binder callback of an ad view binder; no ads SDK is served here. */
public final class BinderCallback {
    public final AdViewBinder binder;

    public BinderCallback(AdViewBinder binder) {
        this.binder = binder;
    }
}
