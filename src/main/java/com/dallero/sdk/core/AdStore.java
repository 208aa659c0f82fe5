/*
 * Deletes the TABLE_ADVERTISEMENTS row whose KEY_AD_ID equals the id in decimal string form.
 */
package com.dallero.sdk.core;


/**
 * Drops an ad from the loaded-ad cache once it has been used up.
 */
public final class AdStore {
    private AdStore() {
    }

    public static void remove(AdManager manager, long adId) {
        manager.getDbHelper().getCachedAdDao().remove(String.valueOf(adId));
    }
}
