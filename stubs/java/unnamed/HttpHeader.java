package unnamed;

/** Stand-in for the shaded Volley HTTP header of the Google Mobile Ads SDK; no ads SDK is served here. */
public final class HttpHeader {
}
