/*
 * Singleton SQLiteOpenHelper that owns the schema of the SDK's tables and one DAO per table built
 * on top of it. getInstance creates the helper, then its shared operation list, then the DAOs, in
 * that order, because each DAO is handed the instance and that list. onCreate issues CREATE TABLE
 * IF NOT EXISTS for each table. onUpgrade either drops and recreates tables for old schemas, or
 * keeps them and adds columns that are listed but missing.
 */
package com.dallero.sdk.core.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.log.SdkLog;
import com.dallero.sdk.core.data.db.installed.ErrorLogDao;
import com.dallero.sdk.core.data.db.installed.PackageColumns;
import com.dallero.sdk.core.data.db.stat.StatColumns;
import com.dallero.sdk.core.data.db.stat.StatDao;
import com.dallero.sdk.core.data.db.packages.PackageDao;
import com.dallero.sdk.core.data.db.adunit.AdUnitColumns;
import com.dallero.sdk.core.data.db.adunit.AdUnitDao;
import com.dallero.sdk.core.data.db.ad.AdvertisementColumns;
import com.dallero.sdk.core.data.db.ad.AdvertisementDao;
import com.dallero.sdk.internal.resources.remote.tracking.VideoTracker;

import java.util.Vector;

public class DbHelper extends SQLiteOpenHelper {

    public static DbHelper instance = null;
    /**
     * One list handed to every DAO, so BaseDao.close() in any of them sees calls still running in
     * the others.
     */
    public Vector<DbOperation> operations;
    public AdvertisementDao advertisementDao;
    public StatDao statDao;
    public ErrorLogDao errorLogDao;
    public AdUnitDao adUnitDao;
    public PackageDao packageDao;

    public DbHelper(Context context) {
        super(context, "ADWATCH", null, 65);
    }

    /**
     * Reads the static instance rather than this, so it must run after getInstance has assigned
     * instance and its operations list.
     */
    private void initDaos(Context context) {
        advertisementDao = new AdvertisementDao(instance,context,instance.operations);
        statDao = new StatDao(instance,context,instance.operations);
        adUnitDao = new AdUnitDao(instance,context,instance.operations);
        packageDao = new PackageDao(instance,context,instance.operations);
        errorLogDao = new ErrorLogDao(instance,context,instance.operations);
    }

    /**
     * Synchronized so that concurrent first calls build one helper; the context from that first
     * call is the one kept by the helper and all DAOs.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
            instance.operations = new Vector<>();
            instance.initDaos(context);
        }
        return instance;
    }

    public AdUnitDao getAdUnitDao() {
        return adUnitDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SdkLog.log("SQLiteDB");
        // Tables are created only when the singleton is set. getInstance sets it before any DAO
        // exists, so an open made through one of its DAOs finds instance set.
        if (instance != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ADVERTISEMENTS ( KEY_ID INTEGER PRIMARY KEY, KEY_AD_ID INTEGER ,  KEY_AD_TITLE TEXT , KEY_AD_UNIT_ID TEXT , KEY_AD_TYPE INTEGER , KEY_AD_LOGO TEXT , KEY_AD_LINK TEXT , KEY_AD_END_WEB TEXT , KEY_SMS_TXT TEXT , KEY_AD_ACTION TEXT , KEY_AD_ACTION_TYPE INTEGER , KEY_PACKAGE_NAME TEXT , KEY_SMS_NUMBER TEXT , KEY_LAST_CHANGED TEXT , KEY_MARKET_LOGO TEXT , KEY_AD_FORCELINK INTEGER , KEY_AD_FORCETEXT TEXT , KEY_DATE TEXT , KEY_VERSION_CODE INTEGER , KEY_IS_PUBLIC INTEGER , KEY_IS_REQUIRED INTEGER , KEY_AD_ORIENTATION INTEGER , KEY_TOKEN TEXT ) ; ");
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ERROR_LOGS ( KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY_ERROR TEXT , KEY_DATE TEXT ) ;");
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_PACKAGE_INSTALLED(KEY_ID  INTEGER PRIMARY KEY ,  KEY_PACKAGE_NAME TEXT ,   KEY_MULTIMEDIA_ID INTEGER,  KEY_AD_ID  INTEGER ,  KEY_AD_UNIT_ID TEXT , KEY_DATE  INTEGER ,  KEY_IS_INSTALLED  INTEGER ,  KEY_IS_INSTALL_SENT  INTEGER  ,  KEY_IS_REMOVED  INTEGER  ,  KEY_IS_REMOVE_SENT  INTEGER  ,  KEY_BID  INTEGER  ,  KEY_TOKEN TEXT , KEY_CREATED_AD TEXT ,  KEY_PRIZE_ENABLE INTEGER  ) ; ");
            db.execSQL(" CREATE TABLE IF NOT EXISTS TABLE_AD_STAT ( KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT , KEY_AD_ID INTEGER , KEY_TOKEN TEXT , KEY_STATE INTEGER , KEY_IS_TEST_MODE INTEGER , KEY_VIEW_PERCENT INTEGER , KEY_POSITION_VIEWED INTEGER , KEY_ACTION_CODE INTEGER , KEY_MUTED INTEGER , KEY_RTRG INTEGER , KEY_AD_CLOSED INTEGER , KEY_VIDEO_QUALITY INTEGER , KEY_FORCE_CLICK INTEGER , KEY_SKIP_CLICKED INTEGER , KEY_UNIT_CODE TEXT , KEY_EVENT TEXT , KEY_DATE TEXT ) ;");
            db.execSQL("CREATE TABLE IF NOT EXISTS AD_UNIT_ITEMS ( KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT , KEY_NAME TEXT , KEY_AD_UNIT_ID TEXT , KEY_TYPE TEXT , KEY_COUNT  INTEGER , KEY_IS_FOR_TIME  INTEGER , KEY_IS_CLOSE_ENABLE  INTEGER , KEY_POPUP_ENABLE  INTEGER , KEY_IS_SKIP_ENABLE  INTEGER , KEY_HAS_FORCELINK  INTEGER , KEY_IS_CLOSE_TIMER_ENABLE  INTEGER , KEY_REWARDIING_VALUE TEXT , KEY_IS_FULL_SCREEN INTEGER , KEY_AD_TYPE INTEGER , KEY_LAST_TIME TEXT ) ; ");
            // CREATE TABLE IF NOT EXISTS leaves an existing AD_UNIT_ITEMS unchanged, so any listed
            // columns it lacks are added here.
            addMissingColumns(db, "AD_UNIT_ITEMS", AdUnitColumns.columnNames, AdUnitColumns.alterSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From below version 45, the four data tables are dropped and rebuilt, losing their rows;
        // TABLE_ERROR_LOGS is not dropped and is kept by the IF NOT EXISTS create. From 45 on,
        // tables are kept and only columns are added.
        if (oldVersion < 45) {
            dropTables(db);
            onCreate(db);
        } else {
            // Creates any table missing from the old schema before columns are checked on the
            // existing ones.
            onCreate(db);
            addMissingColumns(db, "TABLE_PACKAGE_INSTALLED", PackageColumns.columnNames,
                    PackageColumns.alterSql);
            addMissingColumns(db, "TABLE_ADVERTISEMENTS", AdvertisementColumns.columnNames,
                    AdvertisementColumns.alterSql);
            addMissingColumns(db, "TABLE_AD_STAT", StatColumns.columnNames,
                    StatColumns.alterSql);
            addMissingColumns(db, "AD_UNIT_ITEMS", AdUnitColumns.columnNames,
                    AdUnitColumns.alterSql);
        }
    }

    public AdvertisementDao getAdvertisementDao() {
        return advertisementDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    /**
     * Returns the same object as getAdvertisementDao.
     */
    public AdvertisementDao getCachedAdDao() {
        return advertisementDao;
    }

    /**
     * Returns the same object as getStatDao.
     */
    public StatDao getEventReporter() {
        return statDao;
    }

    /**
     * Returns the same object as getPackageDao.
     */
    public PackageDao getConnectivity() {
        return packageDao;
    }

    /**
     * Builds a new VideoTracker on each call, all wrapping the one shared statDao.
     */
    public VideoTracker getTracker() {
        return new VideoTracker(statDao);
    }

    public ErrorLogDao getErrorLogDao() {
        return errorLogDao;
    }

    /**
     * Intentionally empty.
     */
    public void warmUp() {
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS TABLE_PACKAGE_INSTALLED");
        db.execSQL("DROP TABLE IF EXISTS TABLE_ADVERTISEMENTS");
        db.execSQL("DROP TABLE IF EXISTS TABLE_AD_STAT");
        db.execSQL("DROP TABLE IF EXISTS AD_UNIT_ITEMS");
    }



    public PackageDao getPackageDao() {
        return packageDao;
    }

    /**
     * columnNames and alterSql are parallel: alterSql[i] is run when column columnNames[i] is
     * absent, so alterSql needs at least as many entries.
     */
    private void addMissingColumns(SQLiteDatabase db, String tableName, String[] columnNames, String[] alterSql) {
        // add each listed column the table does not have yet
        Cursor update = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        for (int i = 0; i < columnNames.length; i++) {
            String name = columnNames[i];
            // Rewinds the cursor for each wanted column, since the previous pass left it past the
            // last row.
            update.moveToFirst();
            int nullCounter = 0;
            do {
                int nameIndex = update.getColumnIndex("name");
                if (nameIndex != -1) {
                    String attachedField = update.getString(nameIndex);
                    if (!attachedField.equals(name)) {
                        nullCounter++;
                    }
                } else {
                    nullCounter++;
                }
            } while (update.moveToNext());
            // Every row differed, so the column is absent. For example, a table with KEY_ID and
            // KEY_NAME gives 2 rows: looking for KEY_X counts 2 of 2 and runs the alter, while
            // looking for KEY_NAME counts 1 and skips it.
            if (nullCounter == update.getCount()) {
                db.execSQL(alterSql[i]);
            }
        }
        update.close();
    }
}
