/*
 * isValid requires a non-null manager that has not been destroyed. hasConnectivity asks
 * NetworkUtils using the manager's connectivity service and error reporter, so it needs a non-null
 * manager.
 */
package com.dallero.sdk.common;

import com.dallero.sdk.network.NetworkUtils;
import com.dallero.sdk.core.AdManager;

/**
 * Whether a reply may still be acted on: the SDK is alive and the device online.
 */
public final class Validator {
    private Validator() {
    }

    public static boolean isValid(AdManager manager) {
        return manager != null && !manager.destroyed;
    }

    public static boolean hasConnectivity(AdManager manager) {
        return NetworkUtils.hasInternetAccess(manager.getConnectivity(), manager.getErrorReporter());
    }
}
