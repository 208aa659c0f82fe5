package com.dallero.sdk.log;

/**
 * The SDK's log under this package's name; see common.Logger.
 */
public class Logger extends com.dallero.sdk.common.Logger {
}
