/*
 * Adds nothing of its own and only forwards the context to the common reporter's constructor.
 */
package com.dallero.sdk.core;

import android.content.Context;

/**
 * The SDK's error reporter under this package's name; see common.ErrorReporter.
 */
public class ErrorReporter extends com.dallero.sdk.common.ErrorReporter {
    public ErrorReporter(Context context) {
        super(context);
    }
}
