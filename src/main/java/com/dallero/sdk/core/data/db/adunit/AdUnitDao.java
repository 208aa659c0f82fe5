/*
 * Stores and reads ad unit rows for pacing. insert adds a unit from the server. update rewrites a
 * unit's settings and leaves the local pacing columns alone. The updateUnit overloads write either
 * a new request count or a new last request time. refresh gives a starting time to units that
 * never had one, and findUnit reads a unit back by its unit id. Every write and the query go
 * through BaseDao with ModelType.UNIT_MODEL, and rows are matched on KEY_AD_UNIT_ID.
 */
package com.dallero.sdk.core.data.db.adunit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.ads.model.AdUnit;
import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.ads.AdType;
import com.dallero.sdk.core.data.db.BaseDao;
import com.dallero.sdk.core.data.db.DbOperation;
import com.dallero.sdk.core.data.db.ModelType;

import java.util.Vector;

/**
 * The app's ad units (AD_UNIT_ITEMS), keyed by unit code, with the request count and last
 * request time kept for interstitial pacing.
 */
public class AdUnitDao extends BaseDao {
    public static final String TABLE = "AD_UNIT_ITEMS";

    public AdUnitDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> operations) {
        super(helper, context, operations);
    }

    @Override
    public ContentValues toContentValues(DbModel model) {
        // Any other DbModel throws ClassCastException here, so only an AdUnit may be passed.
        AdUnit unit = (AdUnit) model;
        ContentValues values = new ContentValues();
        values.put("KEY_NAME", unit.getName());
        values.put("KEY_AD_UNIT_ID", unit.getUnitId());
        // Stored as the enum constant's name. findUnit turns it back with AdType.valueOf, so
        // renaming a constant makes rows already written fail to load with
        // IllegalArgumentException.
        values.put("KEY_TYPE", unit.getType().name());
        values.put("KEY_COUNT", unit.getCount());
        // Booleans are stored as 1 or 0, and findUnit reads only 1 as true.
        values.put("KEY_IS_FOR_TIME", unit.isTimeBased() ? 1 : 0);
        values.put("KEY_INTERVAL", unit.getInterval());
        values.put("KEY_LAST_TIME", unit.getDateTime());
        return values;
    }

    public long insert(AdUnit unit) {
        return insert(TABLE, toContentValues(unit), ModelType.UNIT_MODEL);
    }

    /** Updates the unit's row from the server's copy, keeping its count; 0 when it has none. */
    public int update(AdUnit unit) {
        ContentValues values = toContentValues(unit);
        values.remove("KEY_COUNT");
        // Dropping the last request time along with the count stops a server refresh from moving
        // the pacing clock.
        values.remove("KEY_LAST_TIME");
        return update(TABLE, values, "KEY_AD_UNIT_ID = ?", new String[]{unit.getUnitId()}, ModelType.UNIT_MODEL);
    }

    /**
     * Writes a new request count, and the private overload also rewrites the name, type and time
     * flag. The result is the number of rows changed, which is 0 when no row has this unit id.
     */
    public int updateUnit(int count, String name, AdType type, String unitId, boolean timeBased) {
        ContentValues values = new ContentValues();
        values.put("KEY_COUNT", count);
        return updateUnit(values, name, type, unitId, timeBased);
    }

    /**
     * Works like the count overload but writes the last request time, leaving the count as it is.
     */
    public int updateUnit(String dateTime, String name, AdType type, String unitId, boolean timeBased) {
        ContentValues values = new ContentValues();
        values.put("KEY_LAST_TIME", dateTime);
        return updateUnit(values, name, type, unitId, timeBased);
    }

    private int updateUnit(ContentValues values, String name, AdType type, String unitId, boolean timeBased) {
        values.put("KEY_NAME", name);
        values.put("KEY_TYPE", type.name());
        values.put("KEY_IS_FOR_TIME", timeBased ? 1 : 0);
        return update(TABLE, values, "KEY_AD_UNIT_ID = ?", new String[]{unitId}, ModelType.UNIT_MODEL);
    }

    /** Gives units that have no request time yet this date and time; returns how many. */
    public int refresh(String date, String time) {
        ContentValues values = new ContentValues();
        // Date and time are joined by three spaces, so the stored text keeps that gap between the
        // two parts.
        values.put("KEY_LAST_TIME", date + "   " + time);
        // The IS NULL filter touches only units never given a time, so calling this again leaves
        // earlier times unchanged.
        return update(TABLE, values, "KEY_LAST_TIME IS NULL", null, ModelType.UNIT_MODEL);
    }

    public AdUnit findUnit(String unitId) {
        Cursor cursor = query("SELECT * FROM " + TABLE + " WHERE KEY_AD_UNIT_ID = ?", new String[]{unitId}, ModelType.UNIT_MODEL);
        // With no cursor, null is returned, just as when no row matches.
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            AdUnit unit = new AdUnit();
            // KEY_ID is read here but never put by toContentValues, and unitId comes from the
            // argument rather than from the row.
            unit.id = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_ID"));
            unit.unitId = unitId;
            unit.name = cursor.getString(cursor.getColumnIndexOrThrow("KEY_NAME"));
            unit.type = AdType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("KEY_TYPE")));
            unit.count = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_COUNT"));
            unit.timeBased = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_IS_FOR_TIME")) == 1;
            unit.interval = cursor.getString(cursor.getColumnIndexOrThrow("KEY_INTERVAL"));
            unit.dateTime = cursor.getString(cursor.getColumnIndexOrThrow("KEY_LAST_TIME"));
            return unit;
        } finally {
            // The cursor is closed before BaseDao's close(), on both the found and the not-found
            // path.
            cursor.close();
            close();
        }
    }
}
