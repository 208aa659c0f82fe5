package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-loading context; no ads SDK is served here. */
public interface AdLoadingContext {
    AdEventDispatcher getDispatcher();

    static AdEventDispatcher getDispatcher(AdLoadingContext context) {
        return context.getDispatcher();
    }
}
