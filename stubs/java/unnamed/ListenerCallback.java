package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal lifecycle-listener wrapper; no ads SDK is served here. */
public final class ListenerCallback {
    public final AdLifecycleEmitter emitter;

    public ListenerCallback(AdLifecycleEmitter emitter) {
        this.emitter = emitter;
    }

    public static ListenerCallback of(AdLifecycleEmitter emitter) {
        return new ListenerCallback(emitter);
    }
}
