package com.dallero.sdk.core;

/**
 * The SDK's error log and shared helpers under this package's name; see common.ErrorLogger.
 */
public class ErrorLogger extends com.dallero.sdk.common.ErrorLogger {
}
