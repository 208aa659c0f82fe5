package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad loader that loads nothing; no ads SDK is served here. */
public final class NoOpAdLoader {
}
