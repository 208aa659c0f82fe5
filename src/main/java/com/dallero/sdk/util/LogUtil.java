package com.dallero.sdk.util;

/**
 * The SDK's log under this package's name; see common.Logger.
 */
public class LogUtil extends com.dallero.sdk.common.Logger {
}
