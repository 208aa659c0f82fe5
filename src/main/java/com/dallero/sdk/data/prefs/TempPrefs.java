/*
 * Measures elapsed milliseconds between a start stamp and later events, keeping each stamp as a
 * time-of-day string in a private preferences file. markStart saves the start. recordEvent saves
 * an end stamp and appends "name:millis,  " to an accumulated string, so every event is measured
 * from the same start until markStart runs again. The file handle is a static field shared by all
 * instances.
 */
package com.dallero.sdk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records time-of-day stamps as "HH:mm:ss.SSS" strings and builds up named differences under
 * KEY_DIFF.
 */
public class TempPrefs {
    public static SharedPreferences tempPrefs;

    public TempPrefs(Context context) {
        tempPrefs = context.getSharedPreferences("temp_store_pref", Context.MODE_PRIVATE);
    }

    public void markStart() {
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss.SSS");
        String time = simple.format(new Date());
        storeStartTime(time);
    }

    public void markEnd() {
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss.SSS");
        String end = simple.format(new Date());
        setEndTime(end);
    }

    public void recordEvent(String name) {
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss.SSS");
        String end = simple.format(new Date());
        // Stored first because appendDiff reads the end stamp back from preferences. apply()
        // updates the in-memory map at once, so that read sees the new value.
        setEndTime(end);

        appendDiff(name);
    }

    public String getDiff() {
        return tempPrefs.getString("KEY_DIFF", "");
    }

    public void setDiff(String endTime) {
        tempPrefs.edit().putString("KEY_DIFF", endTime).apply();
    }

    public String getStartTime() {
        return tempPrefs.getString("START_TIME", "");
    }

    public void setStartTime(String startTime) {
        tempPrefs.edit().putString("START_TIME", startTime).apply();
    }

    public String getEndTime() {
        return tempPrefs.getString("END_TIME", "");
    }

    public void setEndTime(String endTime) {
        tempPrefs.edit().putString("END_TIME", endTime).apply();
    }

    public void clearDiff() {
        tempPrefs.edit().putString("KEY_DIFF", "").apply();
    }

    public void storeStartTime(String startTime) {
        tempPrefs.edit().putString("START_TIME", startTime).apply();
    }

    private void appendDiff(String name) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        try {
            Date endTime = formatter.parse(getEndTime());
            Date startTime = formatter.parse(getStartTime());
            // Only time of day is parsed: start 10:00:01.250 and end 10:00:03.500 give 2250, while
            // a span across midnight comes out negative.
            long time = endTime.getTime() - startTime.getTime();
            setDiff(getDiff().concat(name + ":" + time + ",  "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
