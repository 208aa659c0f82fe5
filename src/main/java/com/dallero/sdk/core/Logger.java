package com.dallero.sdk.core;

/**
 * The SDK's log under this package's name; see common.Logger.
 */
public class Logger extends com.dallero.sdk.common.Logger {
}
