package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-lifecycle emitter; no ads SDK is served here. */
public interface AdLifecycleEmitter {
    void notifyListeners();
}
