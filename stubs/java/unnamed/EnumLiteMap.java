package unnamed;

/** Stand-in for protobuf-lite's Internal.EnumLiteMap; protobuf is not served here. */
public interface EnumLiteMap<T extends EnumLite> {
}
