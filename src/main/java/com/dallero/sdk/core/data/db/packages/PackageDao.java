/*
 * Sets one-way flags on installed-package rows. Each public method sets a single column to 1 on
 * the row whose KEY_ID matches, through BaseDao with ModelType.PACKAGE_MODEL. Nothing here sends
 * anything or clears a flag, so the method names describe what a flag records, not a network call.
 */
package com.dallero.sdk.core.data.db.packages;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.core.data.db.BaseDao;
import com.dallero.sdk.core.data.db.DbOperation;
import com.dallero.sdk.core.data.db.ModelType;

import java.util.Vector;

/**
 * The apps installed through ads (TABLE_PACKAGE_INSTALLED) and whether their install and removal
 * have reached the server.
 */
public class PackageDao extends BaseDao {
    public static final String TABLE = "TABLE_PACKAGE_INSTALLED";

    public PackageDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> operations) {
        super(helper, context, operations);
    }

    @Override
    public ContentValues toContentValues(DbModel model) {
        // Returns no columns for any model, because rows are only changed through mark.
        return new ContentValues();
    }

    public int sendInstall(int id) {
        return mark(id, "KEY_IS_INSTALL_SENT");
    }

    public int sendUninstall(int id) {
        return mark(id, "KEY_IS_REMOVE_SENT");
    }

    /** The statistics of a removed app are sent with its removal. */
    public int sendStatistics(int id) {
        return mark(id, "KEY_IS_REMOVED");
    }

    /**
     * Returns the number of rows changed, which is 0 for an unknown id. A row whose flag is
     * already 1 is still counted.
     */
    private int mark(int id, String column) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        return update(TABLE, values, "KEY_ID = ?", new String[]{String.valueOf(id)}, ModelType.PACKAGE_MODEL);
    }
}
