/*
 * Base for the SDK's table DAOs. Each public method registers a DbOperation in a list shared by
 * all DAOs of one helper, opens the database through the helper, runs one SQLite call, then
 * unregisters and calls close(). close() shuts the database only when that shared list is empty,
 * so one DAO finishing cannot close the connection under another DAO's running call. Failures are
 * caught and logged, and the method returns a sentinel instead of throwing. query() is the one
 * call that leaves the database open on success, so its cursor can still be read.
 */
package com.dallero.sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.log.ErrorLogger;
import com.dallero.sdk.log.SdkLog;
import com.dallero.sdk.core.model.DbModel;

import java.util.Vector;

public abstract class BaseDao {

    /**
     * Reassigned on every open. SQLiteOpenHelper hands back its cached database while it is open,
     * so DAOs sharing a helper work on the same connection.
     */
    public SQLiteDatabase database;
    public SQLiteOpenHelper helper;
    public Context context;
    public String tag = "DbContentProvider";
    /**
     * Shared with every other DAO built from the same DbHelper; its size is the count of calls
     * still in progress across all of them.
     */
    public Vector<DbOperation> operations;

    public BaseDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> op) {
        this.helper = helper;
        this.context = context;
        operations = op;
    }

    /**
     * Locks on the helper, the same lock close() takes, so an open cannot interleave with another
     * DAO's check-and-close.
     */
    private void openReadable() {
        synchronized (helper) {
            database = helper.getReadableDatabase();
        }
    }

    private void openWritable() {
        synchronized (helper) {
            database = helper.getWritableDatabase();
        }
    }

    /**
     * Subclasses map a model to the column values that are passed to insert or update.
     */
    public abstract ContentValues toContentValues(DbModel model);

    /**
     * The database is closed only when no operation from any DAO is still registered. A null list
     * means it is never closed here. Each call registers its operation before it opens the
     * database, and opening as well as this check and close hold the helper's lock, so another
     * DAO's call cannot have the database open here without being registered.
     */
    public void close() {
        try {
            synchronized (helper) {
                if (operations != null && operations.size() == 0) {
                    if (database != null && database.isOpen()) {
                        database.close();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(context, e, tag, "closeDB");
        }
    }

    public long insert(String tableName, ContentValues contentValues, ModelType modelType) {
        // Stays -1 when any step throws, which matches what SQLiteDatabase.insert returns on its
        // own failure.
        long result = -1L;
        DbOperation op = new DbOperation(OperationType.INSERT, modelType);
        try {
            operations.add(op);
            openWritable();
            result = database.insert(tableName, null, contentValues);

        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "insert");
            SdkLog.log(e.getMessage());

        } finally {
            // Unregister before close(); otherwise this call's own entry keeps the list non-empty
            // and the database is never closed.
            operations.remove(op);
            close();
        }

        return result;
    }


    public Cursor query(String sql, String[] whereCondition, ModelType modelType) {
        Cursor cursor = null;
        DbOperation op = new DbOperation(OperationType.SELECT, modelType);
        try {
            operations.add(op);
            openReadable();
            cursor = database.rawQuery(sql, whereCondition);
            // On success only the registration is dropped and close() is not called, so the
            // returned cursor can still be read from the open database.
            operations.remove(op);
        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "rawQuery");
            SdkLog.log(e.getMessage());
            operations.remove(op);
            close();
        }
        // Null when the query failed.
        return cursor;
    }

    /**
     * Unlike the other methods, the caller builds the DbOperation, so the caller decides which
     * operation and model type are recorded.
     */
    public void execSQL(String sql, DbOperation op) {
        try {
            operations.add(op);
            openWritable();
            database.execSQL(sql);
        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "execSQL");
            SdkLog.log(e.getMessage());

        } finally {
            operations.remove(op);
            close();
        }
    }

    public void execSQL(String sql, Object[] args, DbOperation op) {
        try {
            operations.add(op);
            openWritable();
            database.execSQL(sql, args);
        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "execSQL");
            SdkLog.log(e.getMessage());

        } finally {
            operations.remove(op);
            close();
        }
    }


    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs, ModelType modelType) {
        // -1 marks a caught failure, which is distinct from 0 rows matched.
        int affectedRow = -1;
        DbOperation op = new DbOperation(OperationType.UPDATE, modelType);
        try {
            operations.add(op);
            openWritable();
            affectedRow = database.update(tableName, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "update");
            SdkLog.log(e.getMessage());

        } finally {
            operations.remove(op);
            close();
        }
        return affectedRow;
    }


    public int delete(String tableName, String whereClause, String[] whereArgs, ModelType modelType) {
        int affectedRow = -1;
        DbOperation op = new DbOperation(OperationType.DELETE, modelType);
        try {
            operations.add(op);
            openWritable();
            affectedRow = database.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            if (context != null)
                ErrorLogger.logError(context, e, tag, "delete");
            SdkLog.log(e.getMessage());

        } finally {
            operations.remove(op);
            close();
        }
        return affectedRow;
    }

}
