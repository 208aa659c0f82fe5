package unnamed;

/** Stand-in for a settable result sink of an unidentified library that is not served here. */
public interface Sink<T> {
    boolean set(T value);

    boolean setException(Throwable throwable);
}
