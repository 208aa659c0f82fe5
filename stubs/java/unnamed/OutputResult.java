package unnamed;

/** Stand-in for the Google Mobile Ads SDK's shaded protobuf ByteString; no ads SDK is served here. */
public interface OutputResult {
}
