package com.dallero.sdk.core;

/**
 * The SDK's log under this package's name; see common.Logger.
 */
public class SdkLog extends com.dallero.sdk.common.Logger {
}
