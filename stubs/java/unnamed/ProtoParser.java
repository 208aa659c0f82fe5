package unnamed;

/** Stand-in for protobuf-lite's Parser; protobuf is not served here. */
public interface ProtoParser<M> {
}
