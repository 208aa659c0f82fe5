package unnamed;

/** Stand-in for protobuf-lite's MessageLiteOrBuilder; protobuf is not served here. */
public interface ProtoMessageOrBuilder {
}
