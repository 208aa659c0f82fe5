package unnamed;

/** Stand-in for an obfuscated copy of protobuf-lite's MessageLiteOrBuilder; neither is served here. */
public interface lc4 {
}
