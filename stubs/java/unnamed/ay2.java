package unnamed;

/** Stand-in for an obfuscated dagger instance holder of the Google Mobile Ads SDK; no ads SDK is served here. */
public final class ay2 {
    private static final NetworkEventsFactory INSTANCE = new NetworkEventsFactory();

    public static NetworkEventsFactory a() {
        return INSTANCE;
    }
}
