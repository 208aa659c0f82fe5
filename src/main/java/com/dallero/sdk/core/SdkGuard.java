/*
 * isEnabled accepts a null manager, but isInitialized does not. isInitialized stays false until an
 * initialize reply sets the state to true.
 */
package com.dallero.sdk.core;


/**
 * Gates loading and showing: the SDK works until destroyed, and only after its initialize
 * request succeeded.
 */
public final class SdkGuard {
    private SdkGuard() {
    }

    public static boolean isEnabled(AdManager manager) {
        return manager != null && !manager.destroyed;
    }

    public static boolean isInitialized(AdManager manager) {
        return manager.getInitState().isInitialized();
    }
}
