package com.dallero.sdk.ads;

import com.dallero.sdk.core.data.db.DbHelper;
import com.dallero.sdk.data.prefs.ConfigPrefs;
import com.dallero.sdk.ads.model.AdUnit;
import com.dallero.sdk.core.ErrorReporter;
import com.dallero.sdk.core.SdkLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class handles updating ad units. It receives the list of ad units and
 * updates the list on the local storage.
 */
public class AdUnitHandler {

    public String TAG = "AdUnitHandler";
    public ErrorReporter errorReporter;
    public String json;
    public DbHelper daos;
    public ConfigPrefs configPrefs;

    public AdUnitHandler(DbHelper daos, ConfigPrefs configPrefs, ErrorReporter errorReporter, String json) {
        this.json = json;
        this.configPrefs = configPrefs;
        this.errorReporter = errorReporter;
        this.daos = daos;
    }

    /**
     * This method updates the units on local storage. It parses the newly
     * received unit list and stores the units one by one; a unit that could
     * not be updated is inserted.
     */
    public void updateUnits() {
        // A JSON error stops the loop. Units stored before it stay stored, and refresh is not run.
        try {
            JSONArray arr = new JSONArray(json);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            // The timestamp is taken once, so every unit in this batch gets the same date and
            // time.
            String dateAndTime = date + "   " + time;
            for (int i = 0; i < arr.length(); i++) {
                String unitStr = arr.getString(i);
                AdUnit unit = new AdUnit().fromJson(errorReporter, unitStr);
                unit.setDateTime(dateAndTime);
                // Units with an id of zero or less are skipped.
                if(unit != null && unit.getId() > 0){
                    // An update that affects no rows means the unit is new, so it is inserted
                    // instead.
                    if(daos.getAdUnitDao().update(unit) == 0){
                        daos.getAdUnitDao().insert(unit);
                    }
                }
            }
            // Refresh is called with the current date and time, read again here rather than reused
            // from the batch timestamp.
            SdkLog.trace(
                    "update unit, row affected->"
                            + daos.getAdUnitDao().refresh(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                            new SimpleDateFormat("HH:mm:ss").format(new Date())), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            errorReporter.reportError(e, TAG, "parse");
        }
    }
}
