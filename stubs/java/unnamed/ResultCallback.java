package unnamed;

/** Stand-in for a success/failure callback of an unidentified library that is not served here. */
public interface ResultCallback {
    void onFailure(Throwable throwable);

    void onSuccess(Object result);
}
