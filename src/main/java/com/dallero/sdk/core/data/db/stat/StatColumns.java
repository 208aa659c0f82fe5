/*
 * Lists the stat table's columns and, in the same order, the ALTER statement that adds each one,
 * so an older TABLE_AD_STAT can be brought up to date column by column. The two arrays are
 * parallel: alterSql[i] adds columnNames[i]. A column added to one array must be added to the
 * other at the same index.
 */
package com.dallero.sdk.core.data.db.stat;

/**
 * The columns of TABLE_AD_STAT after its key, and the statement that adds each one to an older table.
 */
public final class StatColumns {
    public static final String[] columnNames = {
            "KEY_AD_ID",
            "KEY_TOKEN",
            "KEY_STATE",
            "KEY_IS_TEST_MODE",
            "KEY_VIEW_PERCENT",
            "KEY_POSITION_VIEWED",
            "KEY_ACTION_CODE",
            "KEY_MUTED",
            "KEY_RTRG",
            "KEY_AD_CLOSED",
            "KEY_VIDEO_QUALITY",
            "KEY_FORCE_CLICK",
            "KEY_SKIP_CLICKED",
            "KEY_UNIT_CODE",
            "KEY_EVENT",
            "KEY_DATE"
    };

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so each statement may run only
     * when its column is missing. Every type here is INTEGER except the token, unit code, event
     * and date, which are TEXT.
     */
    public static final String[] alterSql = {
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_AD_ID INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_TOKEN TEXT",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_STATE INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_IS_TEST_MODE INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_VIEW_PERCENT INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_POSITION_VIEWED INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_ACTION_CODE INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_MUTED INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_RTRG INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_AD_CLOSED INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_VIDEO_QUALITY INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_FORCE_CLICK INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_SKIP_CLICKED INTEGER",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_UNIT_CODE TEXT",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_EVENT TEXT",
            "ALTER TABLE TABLE_AD_STAT ADD COLUMN KEY_DATE TEXT"
    };

    /**
     * No instances are made; the class only holds the two arrays.
     */
    private StatColumns() {
    }
}
