package ir.tapsell.sdk;

/**
 * Receives the result of an ad request: ids on success, an error string on failure.
 */
public interface AdRequestCallback extends NoProguard {
    /**
     * Called when the ads were requested successfully.
     *
     * @param storyVideoIds The response data, if the caching was successful.
     */
    void onResponse(String[] storyVideoIds);

    /**
     * This would be called if caching storyVideoIds and their response failed in some way.
     *
     * @param error The error string to help you find what happened.
     */
    void onFailed(String error);
}
