package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal client task base; no ads SDK is served here. */
public abstract class AdClientTask {
    public abstract Object runOnClient(AdClient client);

    public abstract Object runFallback();

    public abstract Object runRemote();
}
