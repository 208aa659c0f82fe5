/*
 * Maps CachedAd to and from rows of TABLE_ADVERTISEMENTS through BaseDao's insert, delete and
 * query, each tagged with ModelType.AD_MODEL. insert deletes the unit's earlier row first, and
 * findByUnit rebuilds an AdData from the first matching row. remove deletes a row by its ad id.
 */
package com.dallero.sdk.core.data.db.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.ads.model.CachedAd;
import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.core.data.db.BaseDao;
import com.dallero.sdk.core.data.db.DbOperation;
import com.dallero.sdk.core.data.db.ModelType;

import java.util.Vector;

/**
 * The loaded ads waiting to be shown (TABLE_ADVERTISEMENTS), at most one per unit.
 */
public class AdvertisementDao extends BaseDao {
    public static final String TABLE = "TABLE_ADVERTISEMENTS";

    public AdvertisementDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> operations) {
        super(helper, context, operations);
    }

    @Override
    public ContentValues toContentValues(DbModel model) {
        CachedAd cached = (CachedAd) model;
        AdData ad = cached.ad;
        ContentValues values = new ContentValues();
        // Column names differ from field names: the click URL goes in KEY_AD_ACTION, the action
        // text in KEY_AD_FORCETEXT, the video URL in KEY_AD_END_WEB and the ad key in KEY_SMS_TXT.
        // findByUnit must read back the same pairs.
        values.put("KEY_AD_ID", ad.id);
        values.put("KEY_AD_TITLE", ad.title);
        values.put("KEY_AD_UNIT_ID", ad.unitId);
        values.put("KEY_AD_TYPE", ad.mediaType);
        values.put("KEY_AD_LOGO", ad.iconUrl);
        values.put("KEY_AD_LINK", ad.url);
        values.put("KEY_AD_ACTION", ad.clickUrl);
        values.put("KEY_AD_FORCETEXT", ad.actionText);
        values.put("KEY_AD_END_WEB", ad.videoUrl);
        // Booleans are stored as 0 or 1, and skippable is stored inverted in KEY_IS_REQUIRED, so a
        // skippable ad stores 0 and a required one stores 1.
        values.put("KEY_AD_FORCELINK", ad.forceLink ? 1 : 0);
        values.put("KEY_IS_REQUIRED", ad.skippable ? 0 : 1);
        values.put("KEY_SMS_TXT", ad.adKey);
        values.put("KEY_DATE", cached.getCachedDate());
        values.put("KEY_TOKEN", ad.token);
        return values;
    }

    /** Replaces the unit's earlier ad. */
    public long insert(CachedAd cachedAd) {
        // Deleting by unit id first keeps one row per unit, so caching a second ad for a unit
        // discards the first.
        delete(TABLE, "KEY_AD_UNIT_ID = ?", new String[]{cachedAd.ad.unitId}, ModelType.AD_MODEL);
        return insert(TABLE, toContentValues(cachedAd), ModelType.AD_MODEL);
    }

    public CachedAd findByUnit(String unitId) {
        // A null cursor from query is treated as no cached ad.
        Cursor cursor = query("SELECT * FROM " + TABLE + " WHERE KEY_AD_UNIT_ID = ?", new String[]{unitId}, ModelType.AD_MODEL);
        if (cursor == null) return null;
        try {
            // Only the first row is read, and insert leaves at most one row per unit.
            if (!cursor.moveToFirst()) return null;
            AdData ad = new AdData();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the table.
            ad.id = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_AD_ID"));
            ad.title = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_TITLE"));
            // The unit id is taken from the argument, since the query matched on it.
            ad.unitId = unitId;
            ad.mediaType = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_AD_TYPE"));
            ad.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_LOGO"));
            ad.url = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_LINK"));
            ad.clickUrl = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_ACTION"));
            ad.actionText = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_FORCETEXT"));
            ad.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("KEY_AD_END_WEB"));
            ad.forceLink = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_AD_FORCELINK")) == 1;
            // KEY_IS_REQUIRED 0 reads back as skippable, which undoes the inversion. Any
            // force-link value other than 1 reads as false.
            ad.skippable = cursor.getInt(cursor.getColumnIndexOrThrow("KEY_IS_REQUIRED")) == 0;
            ad.adKey = cursor.getString(cursor.getColumnIndexOrThrow("KEY_SMS_TXT"));
            ad.token = cursor.getString(cursor.getColumnIndexOrThrow("KEY_TOKEN"));
            return new CachedAd(ad, cursor.getString(cursor.getColumnIndexOrThrow("KEY_DATE")));
        } finally {
            cursor.close();
            close();
        }
    }

    /**
     * Takes the id as a string, the form that CachedAd.getId and AdStore produce, and returns
     * BaseDao's delete result.
     */
    public int remove(String adId) {
        return delete(TABLE, "KEY_AD_ID = ?", new String[]{adId}, ModelType.AD_MODEL);
    }
}
