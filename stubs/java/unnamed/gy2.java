package unnamed;

/** Stand-in for an obfuscated Google Mobile Ads SDK triple of network events (will make, did receive, failed); no ads SDK is served here. */
public final class gy2 {
    public final uu4 willMakeRequest;
    public final uu4 didReceiveResponse;
    public final uu4 failedRequest;

    public gy2(uu4 willMakeRequest, uu4 didReceiveResponse, uu4 failedRequest) {
        this.willMakeRequest = willMakeRequest;
        this.didReceiveResponse = didReceiveResponse;
        this.failedRequest = failedRequest;
    }
}
