/*
 * Stateless: every method takes the AdManager and reports back through it. Load replies either
 * become a CachedAd row stored through the manager's DAO, followed by onAdReady, or are mapped to
 * a LoadErrorStatus for onLoadError. Show replies either launch ADView for the unit's cached ad,
 * set as the manager's task first, or drop that cached ad and map the code to an ADResult for
 * onAdResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallero.sdk.ads.model.CachedAd;
import com.dallero.sdk.adview.ADView;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.adview.adutils.ErrorCodes;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.network.HttpResponse;
import com.dallero.sdk.core.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts on the Dallero server's load and show replies: a loaded ad is cached for its unit, an ad
 * the server found still valid opens in ADView, and an error reply's code ({"code": 4xxx}) is
 * told to the listener waiting for it.
 */
public class ResponseHandler {

    public void handleLoadSuccess(String body, String unitId, AdManager manager) {
        try {
            // A body that does not parse ends in the catch: the error is reported, the load fails
            // as internalError and nothing is cached.
            AdData ad = AdData.fromJson(body);
            ad.unitId = unitId;
            // The cache time is kept as text in the dd/M/yyyy hh:mm:ss pattern, formatted in the
            // US locale so the digits do not follow the device language.
            CachedAd cachedAd = new CachedAd(ad, new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.US).format(new Date()));
            manager.getDbHelper().getCachedAdDao().insert(cachedAd);
            // The manager hears the cached row's id and token, not the raw ad data.
            manager.onAdReady(cachedAd.getId(), cachedAd.getToken());
        } catch (JSONException e) {
            manager.getErrorReporter().reportError(e, "ResponseHandler", "handleLoadSuccess");
            manager.onLoadError(unitId, AdLoadListener.LoadErrorStatus.internalError);
        }
    }

    public void handleValidAd(AdManager manager, String unitId) {
        // The ad shown is whatever the cache holds for the unit, not anything in the server's
        // reply.
        CachedAd cachedAd = manager.getDbHelper().getCachedAdDao().findByUnit(unitId);
        if (cachedAd == null) {
            manager.onAdResult(ADResultListener.ADResult.noAdReady);
            return;
        }
        // The ad is handed to the manager before startActivity, so it is in place when ADView is
        // created.
        manager.setTask(cachedAd.ad);
        Activity activity = manager.activity.get();
        // Falls back to the manager's context when the activity reference has been cleared;
        // starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, added
        // below.
        Context context = activity != null ? activity : manager.getContext();
        Intent intent = new Intent(context, ADView.class);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void handleLoadError(HttpResponse response, String unitId, AdManager manager) {
        AdLoadListener.LoadErrorStatus status;
        // Codes not listed here, including whatever codeOf returns for a body it cannot read, map
        // to internalError.
        switch (codeOf(response)) {
            case ErrorCodes.CODE_TOKEN_NOT_FOUND:
                status = AdLoadListener.LoadErrorStatus.appNotFound;
                break;
            case ErrorCodes.CODE_NO_AD_AVAILABLE:
                status = AdLoadListener.LoadErrorStatus.noAdReady;
                break;
            case ErrorCodes.CODE_NO_AD_READY:
                status = AdLoadListener.LoadErrorStatus.adUnitNotReady;
                break;
            case ErrorCodes.CODE_UNIT_NOT_FOUND:
                status = AdLoadListener.LoadErrorStatus.adUnitNotFound;
                break;
            default:
                status = AdLoadListener.LoadErrorStatus.internalError;
        }
        manager.onLoadError(unitId, status);
    }

    /** The cached ad is no longer good: it leaves the cache and the show fails. */
    public void handleShowError(HttpResponse response, String unitId, AdManager manager) {
        CachedAd cachedAd = manager.getDbHelper().getCachedAdDao().findByUnit(unitId);
        // Removed before the code is read, so every show error, even an unknown one, leaves no
        // cached ad for the unit.
        if (cachedAd != null) manager.getDbHelper().getCachedAdDao().remove(cachedAd.getId());
        int code = codeOf(response);
        if (code == ErrorCodes.CODE_TOKEN_NOT_FOUND) {
            manager.onAdResult(ADResultListener.ADResult.badTokenUsed);
        } else if (code == ErrorCodes.CODE_NO_AD_AVAILABLE || code == ErrorCodes.CODE_NO_AD_READY) {
            manager.onAdResult(ADResultListener.ADResult.noAdReady);
        } else {
            manager.onAdResult(ADResultListener.ADResult.internalError);
        }
    }

    private static int codeOf(HttpResponse response) {
        try {
            // optInt gives 0 when the body has no code field; a null response, a null body or
            // non-JSON text all end in the catch and give RESPONSE_UNKNOWN.
            return new JSONObject(response.getBody()).optInt("code");
        } catch (JSONException | NullPointerException e) {
            return ErrorCodes.RESPONSE_UNKNOWN;
        }
    }
}
