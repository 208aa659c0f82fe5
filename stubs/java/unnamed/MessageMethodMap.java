package unnamed;

/** Stand-in for protobuf-lite's generated MethodToInvoke switch map (method number to case); protobuf is not served here. */
public final class MessageMethodMap {
    public static final int[] ordinalMap = {1, 2, 3, 4, 5, 6, 7};
}
