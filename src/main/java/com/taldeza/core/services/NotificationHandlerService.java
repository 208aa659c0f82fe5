/*
 * Handles, on an IntentService worker thread, the intents that CloudMessagingService builds for
 * notification taps, notification buttons and data messages of type ACTION. Each intent first
 * cancels the notification it came from. It then decodes the JSON "action" extra and acts on its
 * request code: broadcast a chat message, accept a friend request, block a player, refresh assets,
 * or open a screen chosen by the sub-request. Friend and block requests go through ApiClient, and
 * their outcome appears in a short-lived notification. The service context is wrapped in the saved
 * or default language, so the strings it shows use that locale.
 */
package com.taldeza.core.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.customizations.CustomizationsActivity;
import com.taldeza.core.league.LeagueActivity;
import com.taldeza.core.news.ShowNewsActivity;
import com.taldeza.core.services.firebase.CloudMessagingService;
import com.taldeza.dataClasses.Action;
import com.taldeza.dataClasses.Data;

import java.util.Locale;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.JsonMapper;
import unnamed.LocaleContextWrapper;

public class NotificationHandlerService extends IntentService {

    public NotificationHandlerService() {
        super("NotificationHandlerService");
    }

    /**
     * Reuses the id of the notification that triggered the action, so the result replaces it in
     * place and is removed after 2.5 s. An IntentService handles intents one at a time, so this
     * pause also delays the next queued intent.
     */
    public final void showResultNotification(NotificationManager notificationManager, String title, String msg, int notificationId) {
        CloudMessagingService.showSimpleNotification(this, title, msg, notificationId);
        AppUtils.sleep(2500);
        notificationManager.cancel(notificationId);
    }

    @Override
    public void attachBaseContext(Context base) {
        String language = DeviceUtils.getSavedLanguage(base);
        // A saved language takes precedence; with none saved, the device default is used, and
        // getString below returns strings for that locale.
        language = (language == null ? DeviceUtils.getDefaultLanguage() : language);
        super.attachBaseContext(LocaleContextWrapper.wrap(base, new Locale(language)));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Intents started for a data message of type ACTION carry no id, so they default to 0 and
        // cancel notification 0.
        int notificationId = intent.getIntExtra("notification_id", 0);

        NotificationManager notificationManager = ((NotificationManager) (
                getSystemService(Context.NOTIFICATION_SERVICE)));
        if (notificationManager == null) {
            return;
        }
        // The notification is cancelled before the work starts, so the tapped notification
        // disappears even if the request later fails.
        notificationManager.cancel(notificationId);

        String actionStr = intent.getStringExtra("action");
        if (actionStr == null) {
            return;
        }
        // Each request check below is an independent if, and their codes differ, so at most one of
        // the five blocks runs for one action.
        Action action = JsonMapper.fromJson(actionStr, Action.class);
        if (action.request == 1047) {
            Intent broadcast = new Intent();
            broadcast.setAction("com.taldeza.cafegame.intent.action.MESSAGE_RECEIVED");
            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
            // Receivers registered for this action and the default category get the chat text in
            // the "message" extra.
            broadcast.putExtra("message", action.message.message);
            sendBroadcast(broadcast);
        }
        if (action.request == 50002) {
            Data data = ApiClient.acceptFriendRequest(this, action.account.id);
            // Both a null result (no answer) and any response other than 100 count as failure and
            // show the retry message.
            if (data == null || data.response != 100) {
                showResultNotification(
                        notificationManager, getString(R.string.app_name), getString(R.string.no_connection_please_try_again),
                        notificationId);
            } else {
                showResultNotification(
                        notificationManager, getString(R.string.app_name), getString(R.string.changes_were_saved_successfully),
                        notificationId);
            }
        }
        if (action.request == 50006) {
            // Same outcome reporting as the friend request above, using the account id from the
            // action.
            Data data = ApiClient.blockPlayer(this, action.account.id);
            if (data == null || data.response != 100) {
                showResultNotification(
                        notificationManager, getString(R.string.app_name), getString(R.string.no_connection_please_try_again),
                        notificationId);
            } else {
                showResultNotification(
                        notificationManager, getString(R.string.app_name), getString(R.string.changes_were_saved_successfully),
                        notificationId);
            }
        }

        if (action.request == 1042) {
            MainActivity.refreshAssets(this, true);
        }

        if (action.request == 1001) {
            Intent newIntent = null;
            // Maps the sub-request to a screen. For 20007, newIntent stays null and nothing opens,
            // and unknown codes fall back to MainActivity. For 60005, the news id goes into the
            // "NewsID" extra that ShowNewsActivity reads.
            switch (action.subRequest) {
                case 1046:
                    newIntent = new Intent(this, CustomizationsActivity.class);
                    break;
                case 20007:
                    // nothing to open for this request
                    break;
                case 30005:
                    newIntent = new Intent(this, LeagueActivity.class);
                    break;
                case 60005:
                    newIntent = new Intent(this, ShowNewsActivity.class);
                    newIntent.putExtra("NewsID", action.news.id);
                    break;
                default:
                    newIntent = new Intent(this, MainActivity.class);
                    break;
            }
            if (newIntent != null) {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // Puts the target's declared parent activities under it, so Back from the opened
                // screen leads into the app rather than out of it.
                stackBuilder.addNextIntentWithParentStack(newIntent);
                stackBuilder.startActivities();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only delegates to the parent class, which queues the intent for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }
}
