package unnamed;

/** Stand-in for the generated EnumLiteMap of VideoErrorDetails.ErrorCode; protobuf is not served here. */
public final class ErrorCodeMap implements EnumLiteMap<VideoErrorDetails.ErrorCode> {
}
