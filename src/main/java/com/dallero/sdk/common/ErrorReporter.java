/*
 * The throwable form logs through ErrorLogger with the stack trace, then passes a one-line
 * "tag.method: throwable" to the string form. The string form logs at error level and stores the
 * text with a timestamp through the database's error log DAO.
 */
package com.dallero.sdk.common;

import android.content.Context;
import android.util.Log;

import com.dallero.sdk.core.data.db.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's error reporter: each report goes to the system log and into the error log table
 * (TABLE_ERROR_LOGS) with its date.
 */
public class ErrorReporter {
    public final Context context;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    public void reportError(Throwable throwable, String tag, String method) {
        ErrorLogger.log(context, throwable, tag, method);
        reportError(tag + "." + method + ": " + throwable);
    }

    public void reportError(String error) {
        Logger.log(error, Log.ERROR);
        // Locale.US keeps the date digits and format fixed whatever the device locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        DbHelper.getInstance(context).getErrorLogDao().add(error, date);
    }
}
