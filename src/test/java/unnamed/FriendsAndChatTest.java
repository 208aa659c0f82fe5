/*
 * Drives friend requests and private chat between several accounts through MainActivity's friends
 * and private_chat pages against StandInServer. One device switches identity with become between
 * accounts created by newPlayer, so each side's view is checked in turn on the same pages. Pushes
 * are fetched from the server's pushes/<id> call and handed to PushDelivery, and AppRunner runs
 * the looper between steps. The chat tests also cover the video that opens a session for a player
 * without premium, and check that a session never carries over to a new partner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.PushDelivery;
import com.taldeza.StandInCalls;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Friend;
import com.taldeza.dataClasses.MessageClass;
import com.taldeza.dataClasses.chat.ChatMessageData;
import com.taldeza.dataClasses.chat.ChatSessionData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Friend requests on the friends page and the private chat between two accounts, through MainActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndChatTest {

    /** An account on the stand-in server. */
    private static final class Player {
        /**
         * id and credential identify the account in requests. gamerTag is what the friends search
         * matches and what the chat title shows.
         */
        int id;
        String credential;
        String gamerTag;
    }

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; every test creates its accounts on this same server.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Closes what AppRunner opened during the test.
        AppRunner.closeAll();
    }

    /** The guest the app logged in as. */
    private static Player signedIn() {
        Player player = new Player();
        // Takes the stored credentials the guest login saved, and the gamer tag from
        // AccountManager, so this Player is the device's current account.
        Data credentials = ConfigCrypto.loadCredentials(RuntimeEnvironment.getApplication());
        player.id = credentials.account.id;
        player.credential = credentials.account.credential;
        player.gamerTag = AccountManager.getInstance().getGamerTag();
        return player;
    }

    private static Player newPlayer() {
        // A fresh guest account is created by a direct API call. The device stays signed in as
        // before until become is called.
        Data reply = ApiClient.instantLogin();
        Player player = new Player();
        player.id = reply.account.id;
        player.credential = reply.account.credential;
        player.gamerTag = reply.account.gamerTag;
        return player;
    }

    /** Signs this device in as the player, as a login does; premium players have a permission. */
    private static void become(Player player, boolean premium) {
        // Updates every place the pages may read the account from: AccountManager,
        // AppConstants.Session and the saved credentials. The pages' later requests then go out as
        // this player.
        AccountManager.getInstance().setUserId(player.id);
        AccountManager.getInstance().setGamerTag(player.gamerTag);
        // Premium is expressed only by the PREMIUM permission; without premium the set is empty.
        AccountManager.getInstance().setPermissions(premium ? Collections.singleton("PREMIUM") : new HashSet<>());
        AppConstants.Session.id = player.id;
        AccountDialogs.saveAccountData(RuntimeEnvironment.getApplication(), player.id, player.credential);
    }

    private static FriendsFragment friendsPage() {
        return (FriendsFragment) FriendsFragment.getInstance();
    }

    private static ChatFragment chatPage() {
        return (ChatFragment) ChatFragment.getInstance();
    }

    private static Friend friendIn(int id) {
        // Linear search of the adapter's current list. It returns null while the id is not there
        // yet, which the runUntil waits rely on.
        for (Friend friend : friendsPage().adapter.friends) {
            if (friend.id == id) return friend;
        }
        return null;
    }

    private static View rowOf(int id) {
        RecyclerView list = friendsPage().getView().findViewById(R.id.friends_list);
        // The list is measured and laid out at a fixed 480 by 800 so the RecyclerView binds view
        // holders. Only rows that fit in that height get one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(friendsPage().adapter.friends.indexOf(friendIn(id))).itemView;
    }

    private static List<String> shownMessages() {
        RecyclerView list = chatPage().getView().findViewById(R.id.list_messages);
        List<String> texts = new ArrayList<>();
        // Reads the adapter's messages, not the row views, as owner name, a colon and the text,
        // e.g. name: hello.
        for (MessageClass message : ((ChatBoxManager.MessagesAdapter) list.getAdapter()).messages) {
            texts.add(message.ownerName + ": " + message.message);
        }
        return texts;
    }

    private static void type(String text) {
        ((EditText) chatPage().getView().findViewById(R.id.input_message)).setText(text);
        // Send posts whatever the input field holds at that moment.
        chatPage().getView().findViewById(R.id.button_send).performClick();
    }

    @Test
    public void anAcceptedFriendRequestMakesBothFriends() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Player a = signedIn();
        Player b = newPlayer();
        main.showPage("friends", true);
        AppRunner.runFor(300);
        // A finds B by gamer tag and adds B; the request counts as made once B shows in A's list.
        friendsPage().searchInput.setText(b.gamerTag);
        friendsPage().getView().findViewById(R.id.button_add_friend).performClick();
        AppRunner.runUntil(() -> friendIn(b.id) != null);

        // Now signed in as B on the same page, a reload shows A with status 2, whose row offers
        // the accept button. Accepting moves A to status 3, whose row offers chat.
        become(b, false);
        friendsPage().loadFriends();
        AppRunner.runUntil(() -> friendIn(a.id) != null);
        assertEquals(2, friendIn(a.id).status);
        View row = rowOf(a.id);
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_accept).getVisibility());
        row.findViewById(R.id.button_accept).performClick();
        AppRunner.runUntil(() -> friendIn(a.id) != null && friendIn(a.id).status == 3);
        assertEquals(View.VISIBLE, rowOf(a.id).findViewById(R.id.button_chat).getVisibility());

        // Back as A, a reload shows B at status 3 too, so both sides hold the friendship.
        become(a, false);
        friendsPage().loadFriends();
        AppRunner.runUntil(() -> friendIn(b.id) != null && friendIn(b.id).status == 3);
    }

    @Test
    public void chatMessagesReachThePartnerInOrderWithPushesAndClearing() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Player a = signedIn();
        Player b = newPlayer();
        // The friendship is made through the API directly; both calls must answer 100 before the
        // chat part starts.
        assertEquals(100, ApiClient.sendFriendRequest(main, b.id).response);
        become(b, false);
        assertEquals(100, ApiClient.acceptFriendRequest(main, a.id).response);

        // A, a premium player, opens the chat from the friends page; the session opens at once.
        become(a, true);
        main.showPage("friends", true);
        AppRunner.runUntil(() -> friendIn(b.id) != null);
        // The chat button switches MainActivity to private_chat with B's gamer tag as the title.
        // As a premium player, A gets a session with no video.
        rowOf(b.id).findViewById(R.id.button_chat).performClick();
        AppRunner.runFor(300);
        assertEquals("private_chat", main.currentPage);
        assertEquals(b.gamerTag, ((android.widget.TextView) chatPage().getView().findViewById(R.id.text_username)).getText().toString());
        AppRunner.runUntil(() -> chatPage().sessionId != 0);
        type("hello");
        // Waiting for each message to be listed before sending the next fixes their order.
        AppRunner.runUntil(() -> chatPage().messages.size() == 1);
        type("how are you?");
        AppRunner.runUntil(() -> chatPage().messages.size() == 2);

        // B, back on the friends page, gets them pushed while no chat with A is open: A's row is marked unread.
        become(b, false);
        // Going back from the chat returns to the friends page, which now loads as B.
        main.onBackPressed();
        AppRunner.runUntil(() -> friendIn(a.id) != null);
        // The pushes stored for B are fetched and delivered. With no chat with A open, A's row
        // shows the unread indicator.
        PushDelivery.deliverAll(StandInCalls.call("pushes/" + b.id, ""));
        AppRunner.runFor(300);
        assertEquals(View.VISIBLE, rowOf(a.id).findViewById(R.id.image_message_indicator).getVisibility());

        // B opens the chat with A and sees both, oldest first; the mark goes.
        rowOf(a.id).findViewById(R.id.button_chat).performClick();
        // Opening the chat loads both messages in sending order and hides A's indicator.
        AppRunner.runUntil(() -> shownMessages().size() == 2);
        assertEquals(List.of(a.gamerTag + ": hello", a.gamerTag + ": how are you?"), shownMessages());
        assertEquals(View.GONE, rowOf(a.id).findViewById(R.id.image_message_indicator).getVisibility());

        // A message A sends now is pushed to B's device and shows in the open chat.
        Data send = new Data();
        send.account = new AccountData();
        send.account.id = a.id;
        send.account.credential = a.credential;
        send.request = 1009;
        send.subRequest = 1121;
        send.chatSession = new ChatSessionData();
        send.chatSession.id = chatPage().sessionId;
        send.chatMessage = new ChatMessageData();
        send.chatMessage.message = "still there?";
        // Once the server answers 100, the push delivered next appends the message as the third
        // entry of the open chat.
        assertEquals(100, ApiClient.send(send, Data.class).response);
        PushDelivery.deliverAll(StandInCalls.call("pushes/" + b.id, ""));
        AppRunner.runFor(300);
        assertEquals(a.gamerTag + ": still there?", shownMessages().get(2));

        // Clearing, confirmed in the dialog, empties the chat here and on the server.
        chatPage().getView().findViewById(R.id.button_clear_session).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppRunner.runUntil(() -> chatPage().messages.isEmpty());
        assertTrue(shownMessages().isEmpty());
        // Reloading from the server and waiting for the progress bar to hide shows the session is
        // empty there too.
        chatPage().loadMessages(chatPage().sessionId);
        AppRunner.runUntil(() -> chatPage().progressBar.getVisibility() == View.GONE);
        assertTrue(chatPage().messages.isEmpty());
    }

    @Test
    public void aPlayerWithoutPremiumAndSessionIsOfferedTheVideoWhichOpensTheSession() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Player a = newPlayer();
        // The partner is set through ChatFragment's static fields before the page is shown. The
        // guest has no premium and no session with this new account.
        ChatFragment.partnerId = a.id;
        ChatFragment.partnerName = a.gamerTag;
        main.showPage("private_chat", true);
        // videoAdButton is null until the page's views exist, hence the null check before its
        // visibility is read.
        AppRunner.runUntil(() -> chatPage().videoAdButton != null && chatPage().videoAdButton.getVisibility() == View.VISIBLE);
        assertEquals(0, chatPage().sessionId);

        // Watched to its end, the video opens the chat session.
        AppRunner.watchRewardedAd(main, () -> chatPage().videoAdButton.performClick());
        AppRunner.runUntil(() -> chatPage().sessionId != 0);
        assertEquals(View.GONE, chatPage().videoAdButton.getVisibility());
    }

    @Test
    public void aNewPartnerWithoutASessionDoesNotKeepTheFormerPartnersSession() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Player a = signedIn();
        Player b = newPlayer();
        Player c = newPlayer();
        // As a premium player, A gets a session with B at once.
        become(a, true);
        ChatFragment.partnerId = b.id;
        ChatFragment.partnerName = b.gamerTag;
        main.showPage("private_chat", true);
        AppRunner.runUntil(() -> chatPage().sessionId != 0);

        // Without premium now, A opens the chat with C, with whom A has no session: the video is offered.
        become(a, false);
        main.onBackPressed();
        ChatFragment.partnerId = c.id;
        ChatFragment.partnerName = c.gamerTag;
        main.showPage("private_chat", true);
        // A, now without premium, is offered the video for C, and sessionId is 0 rather than the
        // id of B's session.
        AppRunner.runUntil(() -> chatPage().videoAdButton.getVisibility() == View.VISIBLE);
        assertEquals(0, chatPage().sessionId);
    }

    @Test
    public void aSessionOpenedForTheFormerPartnerIsNotTakenForTheNewOne() throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        Player b = newPlayer();
        Player c = newPlayer();
        ChatFragment.partnerId = b.id;
        ChatFragment.partnerName = b.gamerTag;
        main.showPage("private_chat", true);
        AppRunner.runUntil(() -> chatPage().videoAdButton != null && chatPage().videoAdButton.getVisibility() == View.VISIBLE);

        // The session with B is asked for, as after the video, and the partner changes to C before the answer.
        chatPage().openChatSession(b.id);
        main.onBackPressed();
        ChatFragment.partnerId = c.id;
        ChatFragment.partnerName = c.gamerTag;
        main.showPage("private_chat", true);
        AppRunner.runUntil(() -> chatPage().videoAdButton.getVisibility() == View.VISIBLE);
        // One more second lets B's answer arrive. sessionId stays 0, so an answer meant for the
        // former partner is not applied to the new one.
        AppRunner.runFor(1000);
        assertEquals(0, chatPage().sessionId);
    }
}
