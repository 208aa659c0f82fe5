package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.services.firebase.CloudMessagingService;
import com.taldeza.dataClasses.Data;

/**
 * The friends page ("friends"): the player's friends and friend requests (1009/50001), accepting (50002) or
 * declining (50004) a request, a friend request to a gamer tag (1003, then 50003), and the private chat
 * with a friend. A chat message that arrives while the page is shown refreshes the unread markers.
 */
public class FriendsFragment extends BaseFragment {
    public static FriendsFragment instance;

    public final FriendsAdapter adapter = new FriendsAdapter();
    public View progressBar;
    public View noFriendsText;
    public EditText searchInput;

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new FriendsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        noFriendsText = view.findViewById(R.id.text_no_friends);
        searchInput = view.findViewById(R.id.input_search);

        RecyclerView list = view.findViewById(R.id.friends_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setListener(this::onItemAction);

        view.findViewById(R.id.button_add_friend).setOnClickListener(v -> sendFriendRequest(searchInput.getText().toString().trim()));
        loadFriends();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        CloudMessagingService.setChatNotificationListener(() -> new Handler(Looper.getMainLooper()).post(this::refresh));
        loadFriends();
    }

    /** Redraws the rows, so that the unread markers follow the unread chats. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void onItemAction(int friendId, String gamerTag, FriendsAdapter.ItemAction action) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        switch (action) {
            case OPEN_PROFILE:
                ProfileNavigator.openProfile(context, friendId, gamerTag, null);
                break;
            case ACCEPT_REQUEST:
                runFriendRequest(() -> ApiClient.acceptFriendRequest(context, friendId));
                break;
            case REJECT_REQUEST:
                runFriendRequest(() -> ApiClient.rejectFriendRequest(context, friendId));
                break;
            case OPEN_CHAT:
                ChatFragment.partnerId = friendId;
                ChatFragment.partnerName = gamerTag;
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showPage("private_chat", true);
                }
                break;
        }
    }

    public final void loadFriends() {
        Context context = getContext();
        if (context == null || progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        int userId = AccountManager.getInstance().getUserId();
        new Thread(() -> {
            Data data = ApiClient.fetchFriendList(context, userId);
            new Handler(Looper.getMainLooper()).post(() -> {
                progressBar.setVisibility(View.GONE);
                if (data == null) {
                    ToastHelper.showError(context, R.string.no_connection_please_try_again);
                    return;
                }
                if (data.response == 100 && data.friends != null) {
                    adapter.setFriends(data.friends);
                    noFriendsText.setVisibility(data.friends.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }).start();
    }

    /** Looks the gamer tag up and sends that player a friend request. */
    public final void sendFriendRequest(String gamerTag) {
        Context context = getContext();
        if (context == null || gamerTag.isEmpty()) {
            return;
        }
        ApiClient.UsernameLookup.requestAccountByUsername(gamerTag, new ApiClient.ResponseCallback<Data>() {
            @Override
            public void onSuccess(Data data) {
                if (data.response != 100 || data.account == null) {
                    ToastHelper.showMessage(context, data.message != null ? data.message : context.getString(R.string.player_not_found));
                    return;
                }
                searchInput.setText("");
                runFriendRequest(() -> ApiClient.sendFriendRequest(context, data.account.id));
            }

            @Override
            public void onFailure() {
                ToastHelper.showError(context, R.string.no_connection_please_try_again);
            }
        });
    }

    /** Runs a friendship request off the main thread, shows its outcome and reloads the list. */
    public final void runFriendRequest(FriendRequest request) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new Thread(() -> {
            Data data = request.send();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data == null) {
                    ToastHelper.showError(context, R.string.no_connection_please_try_again);
                } else if (data.response == 100) {
                    ToastHelper.showSuccess(context, R.string.changes_were_saved_successfully);
                } else if (data.message != null) {
                    ToastHelper.showMessage(context, data.message);
                }
                loadFriends();
            });
        }).start();
    }

    public interface FriendRequest {
        Data send();
    }
}
