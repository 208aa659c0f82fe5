/*
 * Appends one stat row per call. Each public method puts its own columns, and add stamps the ad id
 * and the current time before inserting through BaseDao with ModelType.STAT_MODEL. Nothing here
 * updates or deletes a row, so methods named update, set or send still insert a new row each time.
 * The returned long is BaseDao.insert's result, and VideoTracker treats -1 as a failed insert.
 */
package com.dallero.sdk.core.data.db.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.core.model.DbModel;
import com.dallero.sdk.core.data.db.BaseDao;
import com.dallero.sdk.core.data.db.DbOperation;
import com.dallero.sdk.core.data.db.ModelType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * What happened to each shown ad (TABLE_AD_STAT): one row per event, with its action code,
 * state and value.
 */
public class StatDao extends BaseDao {
    public static final String TABLE = "TABLE_AD_STAT";

    public StatDao(SQLiteOpenHelper helper, Context context, Vector<DbOperation> operations) {
        super(helper, context, operations);
    }

    @Override
    public ContentValues toContentValues(DbModel model) {
        // Returns no columns for any model, because every row is built by the public methods.
        return new ContentValues();
    }

    private long add(long adId, ContentValues values) {
        values.put("KEY_AD_ID", adId);
        // Locale.US keeps the digits ASCII whatever the device locale is. The time uses the
        // device's default time zone and a 24-hour clock, in the form yyyy-MM-dd HH:mm:ss.
        values.put("KEY_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return insert(TABLE, values, ModelType.STAT_MODEL);
    }

    public long logEvent(long adId, String event) {
        ContentValues values = new ContentValues();
        values.put("KEY_EVENT", event);
        return add(adId, values);
    }

    public long setInstallState(int state, long adId) {
        ContentValues values = new ContentValues();
        values.put("KEY_STATE", state);
        return add(adId, values);
    }

    public long addEvent(long adId, int actionCode, int state) {
        ContentValues values = new ContentValues();
        values.put("KEY_ACTION_CODE", actionCode);
        values.put("KEY_STATE", state);
        return add(adId, values);
    }

    /**
     * The value goes into KEY_VIEW_PERCENT whatever it means for the action. VideoTracker stores
     * quartiles, the mute state, the click place and status codes there.
     */
    public long addEventWithValue(long adId, int actionCode, int state, int value) {
        ContentValues values = new ContentValues();
        values.put("KEY_ACTION_CODE", actionCode);
        values.put("KEY_STATE", state);
        values.put("KEY_VIEW_PERCENT", value);
        return add(adId, values);
    }

    public long updateVideoQuality(long adId, int quality) {
        ContentValues values = new ContentValues();
        values.put("KEY_VIDEO_QUALITY", quality);
        return add(adId, values);
    }

    public long sendEvent(long adId, int actionCode) {
        ContentValues values = new ContentValues();
        values.put("KEY_ACTION_CODE", actionCode);
        return add(adId, values);
    }

    /**
     * closed is stored in KEY_AD_CLOSED, which the one-argument overload leaves unset.
     */
    public long sendEvent(long adId, int actionCode, int closed) {
        ContentValues values = new ContentValues();
        values.put("KEY_ACTION_CODE", actionCode);
        values.put("KEY_AD_CLOSED", closed);
        return add(adId, values);
    }
}
