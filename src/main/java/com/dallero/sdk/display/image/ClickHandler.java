/*
 * Carries out an ad click described by clickData. It logs the click's event, builds and starts an
 * intent chosen by the click code, may finish the activity, and then reports the click.
 * handleClick calls performAction, and only a true result, which is the needClose flag, leads to
 * the click stat and the listener notification. getIntentAction, toTelUri and buildSmsIntent each
 * build one part of an intent. setClickData must be called before handleClick, because
 * performAction dereferences clickData without a null check.
 */
package com.dallero.sdk.display.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.CloseTracker;
import com.dallero.sdk.core.StatReporter;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.core.data.db.DbHelper;
import com.dallero.sdk.util.ErrorLogger;
import com.dallero.sdk.util.Logger;

public class ClickHandler {

    /**
     * Stays null until setClickData is called.
     */
    public ClickData clickData = null;

    public void setClickData(ClickData clickData) {
        this.clickData = clickData;
    }

    /**
     * A null adManager is replaced by the singleton. The result notification always goes through
     * AdManager.getInstance(activity), not through the manager passed in.
     */
    public void handleClick(final Activity activity, final AdData request, AdManager adManager, boolean fromTap) {

        if (adManager == null)
            adManager = AdManager.getInstance(activity);

        // Code 0 returns false, so that click is never reported. Code 6 returns needClose without
        // finishing the activity.
        if (performAction(activity, request,adManager)) {
            StatReporter.reportClick(adManager, adManager.getAdId());
            // fromTap picks adClicked. Any other click is reported as skipAndClicked.
            if (fromTap)
                AdManager.getInstance(activity).notifyResult(ADResultListener.ADResult.adClicked, request.getToken());
            else
                AdManager.getInstance(activity).notifyResult(ADResultListener.ADResult.skipAndClicked, request.getToken());
        }
    }

    private boolean performAction(final Activity activity, final AdData request, AdManager adManager) {

        Intent intent = new Intent();

        if (adManager == null)
           adManager = AdManager.getInstance(activity);

        DbHelper dbHelper = adManager.getDbHelper();

        // The event is logged before the switch, so code 0 and codes the switch does not list are
        // still logged.
        dbHelper.getStatDao().logEvent(adManager.getAdId(), clickData.getEvent());

        // Codes not listed here start no intent and fall through to the needClose handling below.
        switch (clickData.getUrlType()) {
            case 0:
                return false;
            case 1:
            case 3:
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(clickData.getDestination()));
                activity.startActivity(intent);
                break;
            case 2:
            case 7:
                // The intent action is chosen once. The branches below only decide the data URI
                // and the package.
                intent.setAction(getIntentAction());
                try {
                    // If the package is named and installed, the install state is set to 1 and the
                    // deep link is sent to that package. If it is named but not installed, the
                    // destination is opened with no package. If no package is named, the deep link
                    // is used when it is non-null, otherwise the destination.
                    if (clickData.getPackageName() != null && !"".equalsIgnoreCase(clickData.getPackageName())) {
                        if (ErrorLogger.isPackageInstalled(activity.getApplicationContext(), clickData.getPackageName())) {
                            dbHelper.getStatDao().setInstallState(1, adManager.getAdId());
                            intent.setData(Uri.parse(clickData.getDeepLink()));
                            intent.setPackage(clickData.getPackageName());
                            Logger.debug("Step:1");
                        }
                        else {
                            intent.setData(Uri.parse(clickData.getDestination()));
                            Logger.debug("Step:2");
                        }
                    } else {
                        if (clickData.getDeepLink() != null)
                            intent.setData(Uri.parse(clickData.getDeepLink()));
                        else intent.setData(Uri.parse(clickData.getDestination()));
                        Logger.debug("Step:3");
                    }
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    dbHelper.getStatDao().setInstallState(0, adManager.getAdId());
                    Logger.debug("Step:4");
                    intent.setPackage(null);
                    intent.setData(Uri.parse(clickData.getDestination()));
                    activity.startActivity(intent);
                }


                break;
            case 4:
                intent.setAction(Intent.ACTION_VIEW);
                // toTelUri adds the tel: scheme and encodes '#'.
                intent.setData(toTelUri(clickData.getDestination()));
                activity.startActivity(intent);
                break;
            case 5:
                Intent smsIntent = buildSmsIntent(activity, clickData.getDestination(), clickData.getSmsBody());
                activity.startActivity(smsIntent);
                break;
            case 6:
                // The tracker is told this click came from the close path. The activity is not
                // finished here, whatever needClose says.
                CloseTracker closeTracker = new CloseTracker(activity, request, true);
                closeTracker.track();
                return clickData.getNeedClose();
        }
        // Reached only after an intent has been started for codes 1 to 5 or 7, or after an
        // unlisted code.
        if (clickData.getNeedClose())
            activity.finish();

        return clickData.getNeedClose();

    }

    /**
     * A null or empty action gives ACTION_VIEW. The match is case-sensitive, so "dial" gives
     * ACTION_DIAL, while "Dial" or any unknown name falls to the default, ACTION_VIEW.
     */
    private String getIntentAction() {
        if (clickData.getAction() == null || "".equals(clickData.getAction()))
            return Intent.ACTION_VIEW;
        switch (clickData.getAction()) {
            case "answer":
                return Intent.ACTION_ANSWER;
            case "call":
                return Intent.ACTION_CALL;
            case "send":
                return Intent.ACTION_SEND;
            case "sendto":
                return Intent.ACTION_SENDTO;
            case "delete":
                return Intent.ACTION_DELETE;
            case "dial":
                return Intent.ACTION_DIAL;
            case "edit":
                return Intent.ACTION_EDIT;
            case "factory_test":
                return Intent.ACTION_FACTORY_TEST;
            case "get_content":
                return Intent.ACTION_GET_CONTENT;
            case "insert":
                return Intent.ACTION_INSERT;
            case "pick":
                return Intent.ACTION_PICK;
            case "pick_activity":
                return Intent.ACTION_PICK_ACTIVITY;
            case "chooser":
                return Intent.ACTION_CHOOSER;
            case "run":
                return Intent.ACTION_RUN;
            case "search":
                return Intent.ACTION_SEARCH;
            case "sync":
                return Intent.ACTION_SYNC;
            case "web_search":
                return Intent.ACTION_WEB_SEARCH;
            case "view":
            default:
                return Intent.ACTION_VIEW;
        }
    }

    /**
     * dialString must not be null. The tel: prefix is added only if it is missing, and each '#' is
     * percent-encoded so that it is not read as a URI fragment. Example: "555#1" becomes
     * "tel:555%231".
     */
    private Uri toTelUri(String dialString) {
        StringBuilder builder = new StringBuilder();
        if (!dialString.startsWith("tel:")) {
            builder.append("tel:");
        }
        char[] dial = dialString.toCharArray();
        for (char c : dial) {
            if (c == '#') {
                builder.append(Uri.encode("#"));
            } else {
                builder.append(c);
            }
        }
        return Uri.parse(builder.toString());
    }

    /**
     * On KitKat and later this sends plain text through ACTION_SEND, aimed at the default SMS app
     * when the system reports one. Earlier versions use ACTION_VIEW with the mms-sms type. Both
     * forms carry the number in "address" and the text in "sms_body".
     */
    public static Intent buildSmsIntent(Activity activity, String destination, String message) {
        Intent answer;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(activity);
            answer = new Intent(Intent.ACTION_SEND);
            answer.setType("text/plain");
            answer.putExtra("address", destination);
            answer.putExtra("sms_body", message);

            if (defaultSmsPackage != null) {
                answer.setPackage(defaultSmsPackage);
            }
        } else {
            answer = new Intent(Intent.ACTION_VIEW);
            answer.setType("vnd.android-dir/mms-sms");
            answer.putExtra("address", destination);
            answer.putExtra("sms_body", message);
        }

        return answer;
    }

}
