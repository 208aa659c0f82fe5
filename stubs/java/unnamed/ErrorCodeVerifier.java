package unnamed;

/** Stand-in for the generated EnumVerifier of VideoErrorDetails.ErrorCode; protobuf is not served here. */
public final class ErrorCodeVerifier implements EnumVerifier {
    public static final ErrorCodeVerifier INSTANCE = new ErrorCodeVerifier();
}
