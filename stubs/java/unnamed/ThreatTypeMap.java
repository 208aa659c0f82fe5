package unnamed;

/** Stand-in for the generated EnumLiteMap of ThreatType; protobuf is not served here. */
public final class ThreatTypeMap implements EnumLiteMap<ThreatType> {
}
