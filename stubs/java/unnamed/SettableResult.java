package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal settable result; no ads SDK is served here. It is the copy's SettableFuture. */
public class SettableResult<T> extends SettableFuture<T> {
}
