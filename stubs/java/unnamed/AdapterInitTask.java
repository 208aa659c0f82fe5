package unnamed;

/**
 * Stand-in for the Google Mobile Ads SDK's internal follow-up task after an adapter initialized;
 * no ads SDK is served here, so there is nothing to follow up.
 */
public final class AdapterInitTask implements Runnable {
    public final AdapterInitCallback callback;
    public final AppContext context;
    public final RequestData store;
    public final ErrorInfo errorInfo;

    public AdapterInitTask(AdapterInitCallback callback, AppContext context, RequestData store, ErrorInfo errorInfo) {
        this.callback = callback;
        this.context = context;
        this.store = store;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
    }
}
