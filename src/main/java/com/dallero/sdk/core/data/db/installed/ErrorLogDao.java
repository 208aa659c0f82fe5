/*
 * Appends error rows through BaseDao with ModelType.ERROR_MODEL. add builds each row itself, so
 * toContentValues plays no part in filling them.
 */
package com.dallero.sdk.core.data.db.installed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.core.data.db.BaseDao;
import com.dallero.sdk.core.data.db.DbOperation;
import com.dallero.sdk.core.data.db.ModelType;

import java.util.Vector;

/**
 * The SDK's error log (TABLE_ERROR_LOGS).
 */
public class ErrorLogDao extends BaseDao {
    public ErrorLogDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> operations) {
        super(helper, context, operations);
    }

    @Override
    public ContentValues toContentValues(DbModel model) {
        // Returns no columns for any model, because no DbModel maps to this table here.
        return new ContentValues();
    }

    /**
     * The error text and date are stored exactly as given, so the caller formats the date. The
     * result is what BaseDao.insert returns.
     */
    public long add(String error, String date) {
        ContentValues values = new ContentValues();
        values.put("KEY_ERROR", error);
        values.put("KEY_DATE", date);
        return insert("TABLE_ERROR_LOGS", values, ModelType.ERROR_MODEL);
    }
}
