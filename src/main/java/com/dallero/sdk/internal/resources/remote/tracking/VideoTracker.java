/*
 * Turns player events into stat rows through StatDao, writing one new row per call with the
 * event's action code. The extra number goes in the view-percent column: the quartile, the mute
 * state, where a click was or the status code. The state column holds 0, 1 for a close, or the
 * closed flag for a status. Only trackQuartile reports whether its insert worked.
 */
package com.dallero.sdk.internal.resources.remote.tracking;

import com.dallero.sdk.core.data.db.stat.StatDao;

/**
 * Records what happens while a video ad plays, as events of its statistics: the quartiles
 * reached (1-3), muting, clicks and closing, and status codes.
 */
public class VideoTracker {
    public static final int EVENT_QUARTILE = 5;
    public static final int EVENT_MUTE = 6;
    public static final int EVENT_CLICK = 2;
    public static final int EVENT_CLOSE = 3;
    public static final int EVENT_STATUS = 7;

    public final StatDao statDao;

    public VideoTracker(StatDao statDao) {
        this.statDao = statDao;
    }

    /** True once the quartile is recorded. */
    public boolean trackQuartile(long adId, int quartile) {
        // A result of -1 from the insert means no row was written, so this returns false.
        return statDao.addEventWithValue(adId, EVENT_QUARTILE, 0, quartile) != -1;
    }

    public void trackMute(long adId, int muted) {
        statDao.addEventWithValue(adId, EVENT_MUTE, 0, muted);
    }

    public void trackClick(long adId, int where) {
        statDao.addEventWithValue(adId, EVENT_CLICK, 0, where);
    }

    public void trackClose(long adId) {
        statDao.addEvent(adId, EVENT_CLOSE, 1);
    }

    public void trackStatus(long adId, int closed, int status) {
        statDao.addEventWithValue(adId, EVENT_STATUS, closed, status);
    }
}
