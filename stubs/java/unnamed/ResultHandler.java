package unnamed;

/** Stand-in for the result handler TaskResultForwarder reports to, of an unidentified library that is not served here. */
public interface ResultHandler {
    void finish();

    void handleResult(Object value, ResultCallback callback);

    static void finish(ResultHandler handler) {
        handler.finish();
    }

    static void handleResult(ResultHandler handler, Object value, ResultCallback callback) {
        handler.handleResult(value, callback);
    }
}
