package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal settable future; no ads SDK is served here. */
public interface ResultFuture<T> {
    boolean set(T value);

    boolean setException(Throwable throwable);
}
