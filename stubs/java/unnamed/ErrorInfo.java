package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal adapter error info; no ads SDK is served here. */
public final class ErrorInfo {
    public final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }
}
