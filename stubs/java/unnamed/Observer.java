package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal value observer; no ads SDK is served here. */
public interface Observer<T> {
    void accept(T value);
}
