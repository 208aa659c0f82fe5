package unnamed;

/** Stand-in for an outcome of an unidentified library that is not served here. */
public interface Outcome {
    boolean isError();

    boolean isCanceled();

    boolean isTimeout();

    boolean isSuccess();

    String getId();

    String getName();

    long getDuration();
}
