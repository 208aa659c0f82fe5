/*
 * Private one-to-one chat page for one partner, whose id and name are held in static fields.
 * Creating or re-showing the view calls loadChatScreen, which requests the partner's status and
 * then loads the existing session's history, opens a new session, or offers a video ad. The
 * sessionId field ties the flow together: loadMessages, sendMessage and clearChatSession act only
 * on an id equal to it, and their callbacks check it again. Failed requests retry after five
 * seconds through the same guards. Messages live in a local list that is copied into the chat
 * box's "private" channel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.taldeza.cafegame.R;
import com.taldeza.core.services.firebase.CloudMessagingService;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.MessageClass;
import com.taldeza.dataClasses.chat.ChatMessageData;
import com.taldeza.dataClasses.chat.ChatSessionData;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {
    /**
     * Set from the account's gamer tag in onViewCreated and used to label messages whose owner id
     * is the current user.
     */
    public static String currentUserName;
    public static BaseFragment instance ;

    public static String partnerName;
    /**
     * Each request and callback below compares its player id with partnerId, so changing it makes
     * in-flight answers and pending retries for the old partner return early.
     */
    public static int partnerId;

    public TextView usernameView;
    public ImageView avatarView;
    public View progressBar;
    public View videoAdButton;

    /**
     * 0 means no session; loadChatScreen resets it to 0, and a status or open-session answer with
     * code 100 and a session sets it.
     */
    public int sessionId;

    /**
     * After a history load this holds the server list in reverse order; push and sent messages are
     * appended at the end.
     */
    public List<MessageClass> messages = new ArrayList<>();
    /**
     * Lazily creates one shared ChatFragment on the first call and returns that same object on
     * later calls.
     */
    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new ChatFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_chat, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadChatScreen(partnerId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progress_bar);
        videoAdButton = view.findViewById(R.id.button_video_ad);
        usernameView = view.findViewById(R.id.text_username);
        avatarView = view.findViewById(R.id.image_avatar);

        // partnerId is read when the click happens, so the profile opened is whichever partner is
        // current at that moment.
        view.findViewById(R.id.holder_user)
                .setOnClickListener(v -> ProfileNavigator.openProfile(getContext(), partnerId, null, null));

        view.findViewById(R.id.button_clear_session)
                .setOnClickListener(v -> {
                    Context context = getContext();
                    if (context == null)
                        return;

                    // The yes/no dialog gets a ClearSessionListener built with this fragment; in
                    // this lambda, this is the fragment.
                    AppUtils.showYesNoDialog(context, context.getString(R.string.are_you_sure),
                                                context.getString(R.string.yes),
                                                context.getString(R.string.no),
                                               new ClearSessionListener(this));
                });

        // Read before loadChatScreen so that loaded and local messages can be labelled with the
        // user's own name.
        currentUserName = AccountManager.getInstance().getGamerTag();
        loadChatScreen(partnerId);
    }

    /**
     * Pairs with onPageHidden: takes over the layout and the "private" chat box and registers the
     * push listener; onPageHidden undoes each step.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();

        // Six margin units on the right only; onPageHidden sets all four margins back to 0.
        int rightMargin = AppConstants.Dimens.MARGIN * 6;
        MainLayoutController.getInstance().setMargins(0, 0, rightMargin, 0);
        MainLayoutController.getInstance().setVisibility(View.GONE);
        ChatBoxManager.getInstance().select("private");
        ChatBoxManager.getInstance().setLocked("private", false);
        ChatBoxManager.getInstance().clearMessages("private");
        // The lambda reads sessionId when a message is sent, so a send made before any session is
        // known has id 0 and sendMessage returns at once.
        ChatBoxManager.getInstance().setOnSendListener("private", msg -> sendMessage(sessionId, msg));
        // Push messages arrive only while this listener is set, and onPageHidden sets it back to null. The
        // time is local receipt time.
        CloudMessagingService.setChatMessageListener(messageData -> {
            MessageClass mc = new MessageClass();
            mc.ownerID = messageData.ownerID;
            mc.message = messageData.message;
            mc.time = System.currentTimeMillis();

            // Labelling rule: the partner's id gets partnerName, the user's own id gets
            // currentUserName, and any other sender's ownerName is left untouched.
            if (mc.ownerID == partnerId) {
                if (partnerName != null) {
                    mc.ownerName = partnerName;
                }

            } else if (mc.ownerID == AccountManager.getInstance().getUserId()) {
                if (currentUserName != null) {
                    mc.ownerName = currentUserName;
                }
            }

            addMessage(mc);
        });
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        MainLayoutController.getInstance().setMargins(0, 0, 0, 0);
        MainLayoutController.getInstance().setVisibility(View.VISIBLE);
        ChatBoxManager.getInstance().setLocked("private", true);
        ChatBoxManager.getInstance().clearMessages("private");
        ChatInputController.getInstance().reset();
        CloudMessagingService.setChatMessageListener(null);
    }

    /**
     * Needs a context and a non-zero id equal to the current sessionId; otherwise nothing is
     * requested.
     */
    public final void loadMessages(int sessionID) {
        Context context = getContext();
        if (context == null || sessionID == 0)
            return;

        if (sessionID != sessionId)
            return;

        progressBar.setVisibility(View.VISIBLE);
        ApiClient.ChatRequests.loadChatSessionDetails(context, sessionID,
                new ApiClient.ResponseCallback<Data>() {
                    @Override
                    public void onSuccess (Data data){
                        // sessionId may have changed while the request was in flight, so an answer
                        // for an older session is ignored.
                        if (sessionID != sessionId)
                            return;

                        // Only code 100 is handled; with any other code the list and chat box are
                        // left as they were.
                        if (data.response == 100) {
                            progressBar.setVisibility(View.GONE);
                            if (data.chatMessages != null) {
                                // The reload replaces the whole list, so messages appended earlier
                                // are dropped if the server list lacks them.
                                messages.clear();
                                for (ChatMessageData chatMessage : data.chatMessages) {
                                    MessageClass mc = new MessageClass();
                                    mc.ownerID = chatMessage.ownerID;
                                    mc.message = chatMessage.message;
                                    mc.time = chatMessage.datetime;

                                    if (mc.ownerID == partnerId) {
                                        if (partnerName != null) {
                                            mc.ownerName = partnerName;
                                        }

                                    } else if (mc.ownerID == AccountManager.getInstance().getUserId()) {
                                        if (getCurrentUserName() != null) {
                                            mc.ownerName = getCurrentUserName();
                                        }
                                    }

                                    // Inserting at index 0 reverses the server order: server A, B,
                                    // C ends up as C, B, A.
                                    messages.add(0, mc);
                                }

                                // After the list is shown, the partner's new-message mark is
                                // removed and the friends list is refreshed so it can show the
                                // change.
                                ChatBoxManager.getInstance().setMessages("private", messages);
                                AccountManager.getInstance().removeNewMessage(partnerId);
                                BaseFragment chatList = FriendsFragment.getInstance();
                                if (chatList != null) {
                                    FriendsFragment chatListFragment = (FriendsFragment) chatList;
                                    chatListFragment.refresh();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure () {
                        // Retries after 5000 ms with the same id; the retry runs the same guards,
                        // so it returns early once sessionId has moved on.
                        AppUtils.runOnMainThreadDelayed(5000L, () -> loadMessages(sessionID));
                    }
                });
    }

    /**
     * Adds to the local list and to the chat box together, keeping the two the same.
     */
    public void addMessage(MessageClass mc) {
        messages.add(mc);
        ChatBoxManager.getInstance().addMessage("private", mc);
    }

    /**
     * Shows the partner header and avatar, clears the session id, then requests the player status.
     * An existing session leads to loading messages. With no session, a user without permissions
     * gets the video-ad button, and anyone else opens a session directly.
     */
    public final void loadChatScreen(int playerId) {
        Context context = getContext();
        if (context == null
                || playerId == 0)
            return;

        if (playerId != partnerId)
            return;

        // Until the status answers, no session is known for this partner.
        sessionId = 0;
        usernameView.setText(partnerName);
        videoAdButton.setVisibility(View.GONE);
        // The ad button stays hidden and the progress bar visible until the status request
        // answers.
        progressBar.setVisibility(View.VISIBLE);

        RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap();
        // The avatar URL is built from playerId; the whole Glide chain loads into avatarView.
        glideRequest.load("https://cloud.studio.example/cafegame/profiles/" + playerId + ".jpg");
        glideRequest.transition(BitmapTransitionOptions.withCrossFade());
        // Caches with DiskCacheStrategy.ALL and shows the circle placeholder until the bitmap
        // arrives.
        glideRequest.apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.circle_carbon)
                .into(avatarView);

        ApiClient.ChatRequests.loadPlayerStatus(context, playerId,
                new ApiClient.ResponseCallback<Data>() {
                    @Override
                    public void onSuccess (Data data){
                        // The partner may have changed while the request was in flight; then the
                        // answer is ignored and the progress bar is left alone.
                        if (playerId != partnerId) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);

                        if (data.response == 100) {
                            if (data.chatSession != null) {
                                // The chat box is activated first; then sessionId is set, so the
                                // loadMessages call that follows passes its equality check.
                                ChatBoxManager.getInstance().activate("private");
                                sessionId = data.chatSession.id;
                                loadMessages(sessionId);

                            } else {
                                // A user without permissions must go through the ad button; its
                                // listener loads ad providers only while the fragment is attached
                                // to an activity.
                                if (AccountManager.getInstance().hasNoPermissions()) {
                                    videoAdButton.setVisibility(View.VISIBLE);
                                    videoAdButton.setOnClickListener(v -> {
                                        // ChatAdCallback is given this fragment and playerId.
                                        ChatAdCallback adCallback = new ChatAdCallback(ChatFragment.this, playerId);
                                        FragmentActivity activity = getActivity();
                                        if (activity != null) {
                                            StoreFragment.loadAdProviders(activity, adCallback);
                                        }
                                    });

                                } else {
                                    // Any other user gets a session without the ad step.
                                    openChatSession(playerId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure () {
                        // Retries the whole screen setup, header and avatar included, after 5000
                        // ms.
                        AppUtils.runOnMainThreadDelayed(5000L, () -> loadChatScreen(playerId));
                    }
                });
    }

    /**
     * Requires a context and a non-zero id equal to sessionId; messages for any other session are
     * not sent.
     */
    public final void sendMessage(int sessionID, String message) {
        Context context = getContext();
        if (context == null || sessionID == 0)
            return;

        if (sessionID != sessionId)
            return;

        ApiClient.ChatRequests.sendChatMessageTo(context, sessionID, message
                , new ApiClient.ResponseCallback<Data>() {
                    @Override
                    public void onSuccess (Data data){
                        if (sessionID != sessionId)
                            return;

                        if (data.response == 100) {
                            // The message joins the list only after the server accepts it with
                            // 100, and it carries local time, not a server time.
                            sendLocalMessage(message);
                        }
                    }

                    @Override
                    public void onFailure () {
                        // Retries the same text after 5000 ms until it succeeds or sessionId no
                        // longer matches.
                        AppUtils.runOnMainThreadDelayed(5000L, () -> sendMessage(sessionID, message));
                    }
                });
    }

    /**
     * Builds the user's own message: their user id, the current local time, and their name when
     * known.
     */
    public void sendLocalMessage(String message) {
        MessageClass mc = new MessageClass();
        mc.ownerID = AccountManager.getInstance().getUserId();
        mc.message = message;
        mc.time = System.currentTimeMillis();

        if (currentUserName != null) {
            mc.ownerName = currentUserName;
        }

        addMessage(mc);
    }

    public final void clearChatSession(int sessionID) {
        Context context = getContext();
        if (context == null
                || sessionID == 0)
            return;

        // With an empty local list there is nothing to clear, so no request is sent.
        if (messages.size() == 0)
            return;

        if (sessionID != sessionId)
            return;

        progressBar.setVisibility(View.VISIBLE);
        ApiClient.ChatRequests.clearChatSession(context, sessionID,
                new ApiClient.ResponseCallback<Data>() {

                    @Override
                    public void onSuccess(Data data) {
                        if (sessionID != sessionId)
                            return;

                        // The progress bar is hidden only when the answer is for the current
                        // session.
                        progressBar.setVisibility(View.GONE);

                        if (data.response == 100) {
                            // The local list and the chat box are cleared only after the server
                            // confirms with 100.
                            messages.clear();
                            ChatBoxManager.getInstance().clearMessages("private");
                        }
                    }

                    @Override
                    public void onFailure () {
                        AppUtils.runOnMainThreadDelayed(5000L, () -> clearChatSession(sessionID));
                    }
                });
    }

    /**
     * Requests a session with playerId. On 100 with a session, while playerId is still the
     * partner, stores its id and activates the chat box so that sendMessage accepts it.
     */
    public final void openChatSession(int playerId) {
        Context context = getContext();
        if (context == null
                || playerId == 0)
            return;

        if (playerId != partnerId)
            return;

        // The ad button is hidden before the request, so it cannot be used again while the session
        // is being opened.
        videoAdButton.setVisibility(View.GONE);
        ApiClient.ChatRequests.openChatSession(context, playerId,
                new ApiClient.ResponseCallback<Data>() {

                    @Override
                    public void onSuccess (Data data){
                        if (playerId != partnerId)
                            return;

                        // A 100 answer without a session leaves sessionId at 0, so sending stays
                        // blocked.
                        if (data.response == 100) {
                            ChatSessionData chatSession = data.chatSession;
                            if (chatSession != null) {
                                sessionId = chatSession.id;
                                ChatBoxManager.getInstance().activate("private");
                            }
                        }
                    }

                    @Override
                    public void onFailure () {
                        // Retries after 5000 ms while playerId is still the partner.
                        AppUtils.runOnMainThreadDelayed(5000L, () -> openChatSession(playerId));
                    }
                });
    }

    public static String getCurrentUserName() {
        return currentUserName;
    }

}
