package unnamed;

/** Stand-in for the Google Mobile Ads SDK's shaded protobuf literal ByteString; no ads SDK is served here. */
public final class ByteArrayOutputResult implements OutputResult {
    public final byte[] bytes;

    public ByteArrayOutputResult(byte[] bytes) {
        this.bytes = bytes;
    }
}
