/*
 * Every variant ends in log, which prints through Log.println under the fixed tag. debug, error
 * and trace only forward the level they are given, and logDefault uses info.
 */
package com.dallero.sdk.common;

import android.util.Log;

/**
 * The SDK's log, written to the system log under one tag. The level follows android.util.Log:
 * 2 verbose, 3 debug, 4 info, 5 warn, 6 error; a call without one logs at debug.
 */
public class Logger {
    public static final String TAG = "Dallero";

    public static void log(String message, int level) {
        // The level is clamped to Log's range, VERBOSE (2) to ASSERT (7), so 9 becomes 7 and 0
        // becomes 2. A null message prints as "null".
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, String.valueOf(message));
    }

    public static void log(String message) {
        log(message, Log.DEBUG);
    }

    public static void debug(String message, int level) {
        log(message, level);
    }

    public static void debug(String message) {
        log(message, Log.DEBUG);
    }

    public static void error(String message, int level) {
        log(message, level);
    }

    public static void trace(String message, int level) {
        log(message, level);
    }

    public static void logDefault(String message) {
        log(message, Log.INFO);
    }
}
