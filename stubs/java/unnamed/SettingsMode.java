package unnamed;

/** Stand-in for a protobuf-lite enum of the Google Mobile Ads SDK's settings message; no ads SDK is served here. */
public final class SettingsMode {
    private static final EnumVerifier VERIFIER = new EnumVerifier() {
    };

    public static EnumVerifier verifier() {
        return VERIFIER;
    }
}
