package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK network event enum; no ads SDK is served here. */
public enum uu4 {
    REQUEST_WILL_MAKE_NETWORK_REQUEST,
    REQUEST_DID_RECEIVE_NETWORK_RESPONSE,
    REQUEST_FAILED_TO_MAKE_NETWORK_REQUEST
}
