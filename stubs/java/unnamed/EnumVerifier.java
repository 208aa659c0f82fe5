package unnamed;

/** Stand-in for protobuf-lite's Internal.EnumVerifier; protobuf is not served here. */
public interface EnumVerifier {
}
