package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal app-event listener base; no ads SDK is served here. */
public abstract class AppEventListenerStub {
    public abstract void onAppEvent(String name, String info);
}
