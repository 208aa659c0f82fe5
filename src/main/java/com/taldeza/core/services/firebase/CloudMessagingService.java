/*
 * Receives Firebase Cloud Messaging messages and turns them into notifications, chat deliveries,
 * opened links or work for NotificationHandlerService. onMessageReceived sends any message with
 * data to handleData, which branches on the "action" and "type" keys. The display payload is used
 * only when there is no data. Notifications are built either by the static showNotification, which
 * other classes also call, or by showNotificationWithButtons, whose tap and button PendingIntents
 * carry JSON actions to NotificationHandlerService. Two static listeners link the service to the
 * chat screen, and the notification id decides which earlier notification a new one replaces.
 */
package com.taldeza.core.services.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.taldeza.cafegame.R;
import com.taldeza.core.SplashScreenActivity;
import com.taldeza.core.services.NotificationHandlerService;
import com.taldeza.dataClasses.Action;
import com.taldeza.dataClasses.chat.ChatMessageData;
import com.taldeza.dataClasses.notification.NotificationButton;
import com.taldeza.dataClasses.notification.NotificationClass;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.ChatFragment;
import unnamed.ErrorLogger;
import unnamed.JsonMapper;

public class CloudMessagingService extends FirebaseMessagingService {
    /**
     * Static and set through setChatMessageListener; while it is non-null, messages from
     * ChatFragment.partnerId go to it instead of becoming a notification.
     */
    public static CloudMessagingService.ChatMessageListener chatMessageListener;
    /**
     * Static; it is told after a chat notification has been shown, and null means nobody is told.
     */
    public static CloudMessagingService.ChatNotificationListener chatNotificationListener;

    /**
     * With a url, a tap opens an ACTION_VIEW intent for that URI; with null, it opens
     * SplashScreenActivity. Posting with an id that is already shown replaces that notification,
     * and nothing is shown when no NotificationManager is available.
     */
    public static void showNotification(Context context, String title, String message, Uri url, int notificationId) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, url);
        appIntent.setData(url);
        // FLAG_ONE_SHOT lets a tap fire once. FLAG_CANCEL_CURRENT cancels any earlier matching
        // PendingIntent; the notification id as request code keeps other notifications' taps.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId,
                (url == null ? new Intent(context, SplashScreenActivity.class) : appIntent), flags);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default_notifications")
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.icon_notification)
                .setLights(Color.YELLOW, 100, 1000)
                .setVibrate(new long[]{0, 200, 200, 200, 200})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // BigTextStyle shows the full message when the notification is expanded, instead of only
        // the single content-text line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notificationBuilder);
        style.bigText(message);
        notificationBuilder.setStyle(style);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    public static void showSimpleNotification(Context context, String title, String message, int notificationId) {
        // Passes a null url, so tapping these notifications opens SplashScreenActivity.
        showNotification(context, title, message, null, notificationId);
    }

    public static void setChatNotificationListener(
            CloudMessagingService.ChatNotificationListener chatNotificationListener) {
        CloudMessagingService.chatNotificationListener = chatNotificationListener;
    }

    public static void setChatMessageListener(
            CloudMessagingService.ChatMessageListener chatMessageListener) {
        CloudMessagingService.chatMessageListener = chatMessageListener;
    }

    /**
     * 0 means no id was given, and the local time as ddHHmmss becomes the id: day 07 at 13:45:09
     * gives "07134509", so 7134509. The largest possible value, 31235959, fits an int, and any
     * non-zero value is returned unchanged.
     */
    public static int resolveNotificationId(int notificationId) {
        if (notificationId == 0)
        {
            return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()));
        }
        else
            return notificationId;
    }

    /**
     * A missing field gets the same time-based id. Otherwise the text must be a decimal int, or
     * parseInt throws NumberFormatException, which onMessageReceived catches and logs, and no
     * notification is shown.
     */
    public static int parseNotificationId(String notificationId) {
        if (notificationId == null)
        {
            return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()));
        }
        else
            return Integer.parseInt(notificationId);
    }

    /**
     * A null tag is looked up as the empty key; the answer is whatever boolean AccountManager
     * holds under that key.
     */
    public final boolean isNotificationAllowed(String tag) {
        if (tag == null)
            tag = "";
        return AccountManager
                .create(this).getBooleanValue(tag);
    }

    /**
     * The body tap sends the notification's own action, and each button sends its own action, both
     * with this notification id, which the handler uses to cancel the notification before acting.
     */
    public final void showNotificationWithButtons(NotificationClass notification, int notificationId) {
        String title = notification.title;
        String content = notification.content;

        Action action = notification.action;

        Intent intentAction = new Intent(this, NotificationHandlerService.class);
        intentAction.putExtra("action", JsonMapper.toJson(action));
        intentAction.putExtra("notification_id", notificationId);

        // The request code is the notification id, and FLAG_UPDATE_CURRENT makes a later
        // notification with the same id overwrite this PendingIntent's extras rather than keep the
        // old action.
        PendingIntent pendingActionIntent = PendingIntent.getService(this, notificationId, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_notifications")
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingActionIntent)
                .setSmallIcon(R.drawable.icon_notification)
                .setLights(Color.YELLOW, 100, 1000)
                .setVibrate(new long[]{0, 200, 200, 200, 200})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (notification.buttons != null)
        {
            // position counts the buttons in list order from 0. Objects.hash(a, b) equals 31 * (31
            // + a) + b, so notification 5 gives request codes 1116 and 1117 to its first two
            // buttons.
            int position = 0;
            for (NotificationButton button : notification.buttons)
            {
                int icon = button.icon;
                String buttonTitle = button.title;
                Action buttonAction = button.action;

                Intent buttonIntentAction = new Intent(this, NotificationHandlerService.class);
                buttonIntentAction.putExtra("action", JsonMapper.toJson(buttonAction));
                buttonIntentAction.putExtra("notification_id", notificationId);

                // The request code comes from the notification and the button's position, so each
                // button gets its own PendingIntent and keeps its own extras, even where buttons
                // share a request.
                PendingIntent buttonPendingActionIntent = PendingIntent.getService(
                        this, Objects.hash(notificationId, position++), buttonIntentAction, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.addAction(icon, buttonTitle, buttonPendingActionIntent);
            }
        }

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notificationBuilder);
        style.bigText(content);
        notificationBuilder.setStyle(style);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> dataMap = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // A message with data goes only to handleData, even when it also has a display payload.
        // Any exception from parsing or showing is logged, and the message is dropped.
        try {
            if (dataMap.size() > 0) {
                handleData(dataMap);
            }
            if (notification != null && dataMap.size() == 0) {
                handleNotificationPayload(notification);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new token is kept in a static field for other code to read; nothing here sends it
        // anywhere.
        AppConstants.ClientInfo.firebaseId = token;
    }

    public final void handleData(Map<String, String> dataMap) {
        // Each check below is an independent if on the "action" or "type" key rather than an
        // else-if chain.
        if ("OPEN_URI".equals(dataMap.get("action"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataMap.get("uri")));
            // The intent is started from a service rather than an activity, so it needs a new
            // task; resolveActivity skips the start when no app can open the URI, which avoids
            // ActivityNotFoundException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        if ("NOTIFY".equals(dataMap.get("action"))) {
            String title = dataMap.get("notification_title");
            String message = dataMap.get("notification_message");
            String tag = dataMap.get("notification_tag");
            String notificationId = dataMap.get("notification_id");

            int id = parseNotificationId(notificationId);

            if(isNotificationAllowed(tag)) {
                showNotification(this, title, message, null, id);
            }
        }

        if ("NOTIFY_WITH_ACTION".equals(dataMap.get("action"))) {
            String title = dataMap.get("notification_title");
            String message = dataMap.get("notification_message");
            String tag = dataMap.get("notification_tag");
            String notificationId = dataMap.get("notification_id");
            String notificationUrl = dataMap.get("uri");

            // The parsed uri becomes the tap target, so tapping opens it instead of the splash
            // screen.
            Uri url = Uri.parse(notificationUrl);

            int id = parseNotificationId(notificationId);

            if(isNotificationAllowed(tag)) {
                showNotification(this, title, message, url, id);
            }
        }

        if ("RECEIVE_CHAT_MESSAGE".equals(dataMap.get("action"))) {
            String chatMessageStr = dataMap.get("chat_message");
            ChatMessageData chatMessage = JsonMapper.fromJson(chatMessageStr, ChatMessageData.class);

            // A non-zero input is returned unchanged, so every chat notification uses id 1000 and
            // replaces the previous one.
            int id = resolveNotificationId(1000);

            // If JsonMapper returns null for the chat text, the message is dropped silently.
            if (chatMessage != null) {
                // deliver directly when the chat with this sender is open
                if (
                        chatMessageListener != null
                                &&
                                chatMessage.ownerID == ChatFragment.partnerId
                ) {
                    chatMessageListener.onMessage(chatMessage);
                } else {
                    // When the sender differs from the open chat, or no listener is set, the
                    // sender id is recorded in AccountManager and a notification titled with the
                    // sender's name is shown.
                    AccountManager.create(this).addNewMessage(chatMessage.ownerID);
                    showNotification(this, chatMessage.ownerName, chatMessage.message, null, id);

                    if (chatNotificationListener != null)
                        chatNotificationListener.onNotified();
                }
            }
        }

        if ("NOTIFICATION".equals(dataMap.get("type"))) {
            String notificationStr = dataMap.get("notification");
            NotificationClass notification = JsonMapper.fromJson(notificationStr, NotificationClass.class);
            // An id of 0 in the JSON gets a time-based id, and the tag check then decides whether
            // anything is shown.
            int id = resolveNotificationId(notification.id);
            if(isNotificationAllowed(notification.tag)) {
                showNotificationWithButtons(notification, id);
            }
        }

        if ("ACTION".equals(dataMap.get("type"))) {
            String actionStr = dataMap.get("action");

            // The raw JSON string is passed on unparsed; without a notification_id extra, the
            // handler cancels id 0 before acting.
            Intent intentAction = new Intent(this, NotificationHandlerService.class);
            intentAction.putExtra("action", actionStr);
            startService(intentAction);
        }
    }

    public final void handleNotificationPayload(RemoteMessage.Notification notification) {
        String title = notification.getTitle();
        String body = notification.getBody();
        notification.getIcon();

        // A fixed id, so each display-only message replaces the previous one instead of stacking.
        int id = 100000;

        showSimpleNotification(this, title, body, id);
    }

    /**
     * Implemented by UI that reacts after a chat notification for another sender has been posted.
     */
    public interface ChatNotificationListener {
        void onNotified();
    }

    /**
     * Receives chat messages whose sender is the current ChatFragment.partnerId.
     */
    public interface ChatMessageListener {
        void onMessage(ChatMessageData chatMessage);
    }
}
