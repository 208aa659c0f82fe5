package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal app-event emitter; no ads SDK is served here. */
public interface AppEventEmitter {
    void onAppEvent(String name, String data);
}
