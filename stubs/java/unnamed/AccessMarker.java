package unnamed;

/** Stand-in for the Google Mobile Ads SDK's shaded protobuf access marker; no ads SDK is served here. */
public interface AccessMarker {
}
