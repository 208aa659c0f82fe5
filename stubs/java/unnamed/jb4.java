package unnamed;

/** Stand-in for an obfuscated copy of protobuf-lite's Internal.ListAdapter.Converter; neither is served here. */
public interface jb4<A, B> {
}
