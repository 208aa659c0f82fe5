package unnamed;

/** Stand-in for the generated EnumVerifier of ThreatType; protobuf is not served here. */
public final class ThreatTypeVerifier implements EnumVerifier {
    public static final ThreatTypeVerifier INSTANCE = new ThreatTypeVerifier();
}
