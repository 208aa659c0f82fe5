package com.dallero.sdk.adview.adutils;

public interface AdLoadListener {
    enum LoadErrorStatus {
        noInternetAccess,// no internet connection available
        appNotFound,//No valid app found on server
        adUnitDisabled,//ad unit has been disabled
        adUnitNotFound,
        adUnitNotReady,
        internalError,// internal error
        noAdReady,
    }

    /**
     * A load request ends in one of these two calls.
     */
    void onAdReady(String code, String spaceName);

    void onLoadError(String code, LoadErrorStatus error);
}
