package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal GASS event/error logger; no ads SDK is served here. */
public interface ErrorReporter {
    void log(int eventId, long durationMillis, Throwable throwable);
}
