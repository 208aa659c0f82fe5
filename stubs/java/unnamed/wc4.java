package unnamed;

/** Stand-in for an obfuscated copy of protobuf-lite's Parser; neither is served here. */
public interface wc4<M> {
}
