/*
 * Two parallel arrays: columnNames[i] is the column that alterSql[i] adds to AD_UNIT_ITEMS. Both
 * arrays must keep the same length and order when a column is added. Each statement adds its
 * column with no default value, so rows that already exist hold NULL in it.
 */
package com.dallero.sdk.core.data.db.adunit;

/**
 * The columns of AD_UNIT_ITEMS after its key, and the statement that adds each one to an older table.
 */
public final class AdUnitColumns {
    /**
     * Spellings must match the stored table exactly, KEY_REWARDIING_VALUE included, because
     * changing a name refers to a different column.
     */
    public static final String[] columnNames = {
            "KEY_NAME",
            "KEY_AD_UNIT_ID",
            "KEY_TYPE",
            "KEY_COUNT",
            "KEY_IS_FOR_TIME",
            "KEY_IS_CLOSE_ENABLE",
            "KEY_POPUP_ENABLE",
            "KEY_IS_SKIP_ENABLE",
            "KEY_HAS_FORCELINK",
            "KEY_IS_CLOSE_TIMER_ENABLE",
            "KEY_REWARDIING_VALUE",
            "KEY_IS_FULL_SCREEN",
            "KEY_AD_TYPE",
            "KEY_LAST_TIME",
            "KEY_INTERVAL"
    };

    /**
     * Names, ids, the rewarding value, the last time and the interval are TEXT, while the count,
     * the flags and the ad type are INTEGER. SQLite rejects adding a column that already exists.
     */
    public static final String[] alterSql = {
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_NAME TEXT",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_AD_UNIT_ID TEXT",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_TYPE TEXT",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_COUNT INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_IS_FOR_TIME INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_IS_CLOSE_ENABLE INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_POPUP_ENABLE INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_IS_SKIP_ENABLE INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_HAS_FORCELINK INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_IS_CLOSE_TIMER_ENABLE INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_REWARDIING_VALUE TEXT",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_IS_FULL_SCREEN INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_AD_TYPE INTEGER",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_LAST_TIME TEXT",
            "ALTER TABLE AD_UNIT_ITEMS ADD COLUMN KEY_INTERVAL TEXT"
    };

    private AdUnitColumns() {
    }
}
