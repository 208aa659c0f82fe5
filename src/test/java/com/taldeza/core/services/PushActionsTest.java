/*
 * Drives push messages through CloudMessagingService by way of PushDelivery, and replays
 * notification taps and action pushes through NotificationHandlerService, all inside Robolectric
 * with StandInServer running. Each test builds a data map keyed by action or type and delivers it.
 * It then reads the posted notification from the shadow NotificationManager, either by ID or by
 * the text in its body. The tap helper takes the intent saved in a notification's PendingIntent,
 * checks that it targets the handler service and calls onHandleIntent directly, so the handler's
 * own code runs before the test goes on. setUp clears the static chat listeners, so a listener set
 * by an earlier test does not carry over.
 */
package com.taldeza.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.TaskStackBuilder;
import android.os.Bundle;

import com.taldeza.PushDelivery;
import com.taldeza.StandInCalls;
import com.taldeza.StandInServer;
import com.taldeza.core.customizations.CustomizationsActivity;
import com.taldeza.core.league.LeagueActivity;
import com.taldeza.core.news.ShowNewsActivity;
import com.taldeza.core.services.firebase.CloudMessagingService;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Friend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AccountDialogs;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AccountManager;
import unnamed.ChatFragment;
import unnamed.SettingsFragment;

/** Push messages through CloudMessagingService, and the actions of their notifications through NotificationHandlerService. */
@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    private Application app;
    /**
     * Shadow of the system NotificationManager; getNotification(id) and getAllNotifications read
     * back whatever the code under test posted.
     */
    private ShadowNotificationManager notifications;

    /**
     * Started once for the class, because the ApiClient and StandInCalls calls in the
     * friend-request and asset tests need it running.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // These listeners are static on CloudMessagingService, so they are reset here; otherwise
        // the counter registered in the chat test would stay attached for later tests.
        CloudMessagingService.setChatMessageListener(null);
        CloudMessagingService.setChatNotificationListener(null);
    }

    /**
     * String.valueOf turns a missing extra into the text "null" instead of throwing, so a missing
     * title or body fails an assertion rather than raising a NullPointerException.
     */
    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    /** Runs the intent a notification's PendingIntent holds through the handler service, as a tap would. */
    private void tap(PendingIntent pendingIntent) {
        // getSavedIntent gives the wrapped intent without sending it; the component check fails
        // the test if a button points anywhere but the handler service.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(NotificationHandlerService.class.getName(), intent.getComponent().getClassName());
        // Building the IntentService and calling onHandleIntent directly runs the handler on this
        // thread, so its direct effects are in place when tap returns.
        Robolectric.buildIntentService(NotificationHandlerService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Each call signs up a separate guest; the friend test relies on its three results being
     * distinct accounts.
     */
    private Data guest() {
        return ApiClient.instantLogin();
    }

    /** Signs this device in as the player. */
    private void become(Data player) {
        // Sets both the in-memory user ID and the saved credentials, so later ApiClient calls from
        // the test act as this player, as the switches between A, B and C need.
        AccountManager.getInstance().setUserId(player.account.id);
        AccountDialogs.saveAccountData(app, player.account.id, player.account.credential);
    }

    /**
     * Linear search over every posted notification for one whose body contains the text, used
     * where IDs are not known in advance, such as the friend requests found by gamer tag. The
     * first match wins, so the text must be unique among posted notifications.
     */
    private Notification notificationAbout(String text) {
        for (Notification notification : notifications.getAllNotifications()) {
            if (text(notification, Notification.EXTRA_TEXT).contains(text)) return notification;
        }
        throw new AssertionError("no notification about " + text);
    }

    @Test
    public void notifyShowsANotificationUnlessItsKindIsTurnedOff() {
        // notification_id arrives as the string "41" and is expected to become the posted
        // notification's ID, which getNotification(41) then reads.
        PushDelivery.deliver(Map.of("action", "NOTIFY", "notification_title", "CafeGame",
                "notification_message", "Ali is online", "notification_tag", SettingsFragment.NOTIFICATION_FRIEND_ONLINE,
                "notification_id", "41"));
        assertEquals("Ali is online", text(notifications.getNotification(41), Notification.EXTRA_TEXT));

        // Turning off the setting named by notification_tag must suppress the next push with that
        // tag, so nothing is posted under 42.
        AccountManager.getInstance().setBooleanValue(SettingsFragment.NOTIFICATION_FRIEND_ONLINE, false);
        PushDelivery.deliver(Map.of("action", "NOTIFY", "notification_title", "CafeGame",
                "notification_message", "Sara is online", "notification_tag", SettingsFragment.NOTIFICATION_FRIEND_ONLINE,
                "notification_id", "42"));
        assertNull(notifications.getNotification(42));
    }

    @Test
    public void notifyWithActionOpensItsUriAndOpenUriOpensAtOnce() {
        // With NOTIFY_WITH_ACTION, the content intent is expected to be an ACTION_VIEW of the
        // pushed uri rather than an intent for the handler service.
        PushDelivery.deliver(Map.of("action", "NOTIFY_WITH_ACTION", "notification_title", "CafeGame",
                "notification_message", "New tournament", "uri", "https://cafegame.example/tournament", "notification_id", "43"));
        Intent tapped = shadowOf(notifications.getNotification(43).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("https://cafegame.example/tournament", tapped.getDataString());

        // Registers an activity with a DEFAULT-category https filter, so the package manager has a
        // match for the VIEW intent that OPEN_URI starts.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // deliver returns the service instance it used, so its shadow shows the activity started
        // straight from the push.
        CloudMessagingService service = PushDelivery.deliver(Map.of("action", "OPEN_URI", "uri", "https://cafegame.example/news"));
        assertEquals("https://cafegame.example/news", shadowOf(service).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChatMessageForAClosedChatIsMarkedUnreadAndNotified() {
        // A partnerId of 0 differs from the sender's ownerID 77, which puts the message on the
        // closed-chat path the test name describes.
        ChatFragment.partnerId = 0;
        AtomicInteger notified = new AtomicInteger();
        CloudMessagingService.setChatNotificationListener(notified::incrementAndGet);
        // chat_message holds JSON. Its ownerID 77 is expected in both the session's and
        // AccountManager's new-message sets, and its ownerName becomes the title of notification
        // 1000.
        PushDelivery.deliver(Map.of("action", "RECEIVE_CHAT_MESSAGE",
                "chat_message", "{\"ownerID\":77,\"ownerName\":\"Zed\",\"message\":\"hi there\"}"));
        assertTrue(AppConstants.Session.newMessages.contains(77));
        assertTrue(AccountManager.getInstance().getNewMessages().contains(77));
        assertEquals("Zed", text(notifications.getNotification(1000), Notification.EXTRA_TITLE));
        // The listener counts calls, so 1 shows it ran exactly once for one message.
        assertEquals(1, notified.get());
    }

    @Test
    public void friendRequestButtonsAcceptOrBlockThroughTheHandler() {
        // Three guests: A and C both send requests to B, then B accepts A's request and blocks C's
        // through the notification buttons.
        Data playerA = guest();
        Data playerB = guest();
        Data playerC = guest();
        become(playerA);
        // The test expects response 100 when a request is sent; the same call from C after the
        // block expects -100.
        assertEquals(100, ApiClient.sendFriendRequest(app, playerB.account.id).response);
        become(playerC);
        assertEquals(100, ApiClient.sendFriendRequest(app, playerB.account.id).response);

        // B's device gets both requests as notifications with Accept and Block buttons.
        become(playerB);
        // StandInCalls fetches the pushes for B, and deliverAll feeds each one through the
        // messaging service, so both requests land as notifications.
        PushDelivery.deliverAll(StandInCalls.call("pushes/" + playerB.account.id, ""));
        Notification fromA = notificationAbout(playerA.account.gamerTag);
        Notification fromC = notificationAbout(playerC.account.gamerTag);
        // Action 0 is Accept and action 1 is Block; the assertions pin that order because the taps
        // below pick buttons by index.
        assertEquals("Accept", fromA.actions[0].title.toString());
        assertEquals("Block", fromC.actions[1].title.toString());
        tap(fromA.actions[0].actionIntent);
        tap(fromC.actions[1].actionIntent);

        // After the taps, only A is in B's list, with status 3; C is absent.
        Data list = ApiClient.fetchFriendList(app, playerB.account.id);
        assertEquals(1, list.friends.size());
        Friend friend = list.friends.get(0);
        assertEquals(playerA.account.id, friend.id);
        assertEquals(3, friend.status);
        become(playerC);
        // C's second request now gets -100 instead of 100, which shows that the block reached the
        // server.
        assertEquals(-100, ApiClient.sendFriendRequest(app, playerB.account.id).response);
    }

    @Test
    public void anActionPushRunsTheHandlerWhichBroadcastsTheMessage() {
        // A push of type ACTION carries its action as JSON; the service is expected to forward it
        // by starting NotificationHandlerService rather than handling it itself.
        CloudMessagingService service = PushDelivery.deliver(Map.of("type", "ACTION",
                "action", "{\"request\":1047,\"message\":{\"message\":\"Double coins tonight\"}}"));
        Intent started = shadowOf(service).getNextStartedService();
        assertEquals(NotificationHandlerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the recorded intent is run
        // by hand.
        Robolectric.buildIntentService(NotificationHandlerService.class, started).create().get().onHandleIntent(started);
        // The last broadcast is taken because earlier ones may also be in the list; request 1047
        // is expected to yield MESSAGE_RECEIVED with the nested message text as its extra.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.taldeza.cafegame.intent.action.MESSAGE_RECEIVED", broadcast.getAction());
        assertEquals("Double coins tonight", broadcast.getStringExtra("message"));
    }

    @Test
    public void anAssetsActionFetchesTheAssetsAtOnce() {
        // A base-36 nanoTime suffix gives a name that no earlier run has cached, so the file can
        // only exist if this test's fetch wrote it.
        String name = "pushed" + Long.toString(System.nanoTime(), 36);
        StandInCalls.call("asset", "{\"type\":\"icon\",\"name\":\"" + name + "\",\"format\":\"png\",\"base64\":\"AQID\"}");
        AccountManager.getInstance().updateAssetsCheckTime();
        // Request 1042 in the action extra is the case expected to start the asset fetch.
        Intent intent = new Intent(app, NotificationHandlerService.class).putExtra("action", "{\"request\":1042}");
        Robolectric.buildIntentService(NotificationHandlerService.class, intent).create().get().onHandleIntent(intent);
        // The fetch is expected to write Assets/icon-<name>.png under the cache dir; waitFor is
        // used because the write can finish after onHandleIntent returns.
        File asset = new File(app.getCacheDir(), "Assets/icon-" + name + ".png");
        StandInServer.waitFor(asset::exists);
    }

    /** Records the task stacks started (Robolectric leaves TaskStackBuilder's start unrecorded on this SDK). */
    @Implements(TaskStackBuilder.class)
    public static class TaskStacks {
        /**
         * Static so that the shadows, one per builder, and the test share one list; the test
         * clears it before each tap.
         */
        static final List<Intent> started = new ArrayList<>();
        /**
         * RealObject injects the shadowed builder, whose getIntents returns the stack that is
         * about to start.
         */
        @RealObject
        TaskStackBuilder builder;

        @Implementation
        protected void startActivities(Bundle options) {
            // Records the whole stack instead of launching it; the last intent is the screen on
            // top.
            started.addAll(Arrays.asList(builder.getIntents()));
        }
    }

    /** Three buttons of one notification that share request 1001 each open their own screen when tapped. */
    @Test
    @Config(shadows = TaskStacks.class)
    public void openScreenButtonsOfOneNotificationOpenTheirOwnScreens() {
        // All three buttons share request 1001 and differ in subRequest (1046, 30005, 60005),
        // which match in order the customizations, league and news screens listed below; the Read
        // button also carries news id 5.
        PushDelivery.deliver(Map.of("type", "NOTIFICATION", "notification", "{\"id\":44,\"title\":\"CafeGame\","
                + "\"content\":\"This week\",\"action\":{\"request\":1001,\"subRequest\":30005},\"buttons\":["
                + "{\"title\":\"Customize\",\"action\":{\"request\":1001,\"subRequest\":1046}},"
                + "{\"title\":\"League\",\"action\":{\"request\":1001,\"subRequest\":30005}},"
                + "{\"title\":\"Read\",\"action\":{\"request\":1001,\"subRequest\":60005,\"news\":{\"id\":5}}}]}"));
        Notification.Action[] buttons = notifications.getNotification(44).actions;
        String[] screens = {CustomizationsActivity.class.getName(), LeagueActivity.class.getName(), ShowNewsActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Cleared on each pass, so the last entry belongs to this tap alone.
            TaskStacks.started.clear();
            tap(buttons[i].actionIntent);
            Intent opened = TaskStacks.started.get(TaskStacks.started.size() - 1);
            assertEquals(screens[i], opened.getComponent().getClassName());
        }
        // After the loop, the last recorded intent is the news screen's, whose NewsID extra must
        // carry the pushed id 5.
        assertEquals(5, TaskStacks.started.get(TaskStacks.started.size() - 1).getIntExtra("NewsID", 0));
    }

    @Test
    public void aNotificationOnlyPushAndANewToken() {
        // A raw messaging RECEIVE intent with gcm.notification title and body, as a
        // notification-only push arrives; the service is expected to post it under ID 100000.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("gcm.notification.title", "CafeGame");
        intent.putExtra("gcm.notification.body", "Come back and play");
        intent.putExtra("gcm.n.e", "1");
        Robolectric.setupService(CloudMessagingService.class).handleIntent(intent);
        assertNotNull(notifications.getNotification(100000));

        // A NEW_TOKEN intent reaches the service's token handling, which is expected to store the
        // token in AppConstants.ClientInfo.firebaseId.
        Robolectric.setupService(CloudMessagingService.class)
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        assertEquals("token-1", AppConstants.ClientInfo.firebaseId);
    }
}
