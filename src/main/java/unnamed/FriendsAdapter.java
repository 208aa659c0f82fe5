/*
 * Shows a list of friends in a RecyclerView, one row each with gamer tag, activity, online-status
 * dot, avatar and action buttons chosen by friendship status. setFriends replaces the whole
 * backing list and refreshes all rows. onBindViewHolder fills a row and routes its taps to the
 * single ItemActionListener, which receives the friend id, the tag and an ItemAction. Avatars load
 * through Glide from a cached file when one exists, and otherwise from a remote address built from
 * the id.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Friend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {

    // Status colours are parsed once; the results are not kept.
    static {
        Color.parseColor("#292B29");
        Color.parseColor("#A8CC37");
        Color.parseColor("#C67A0F");
        Color.parseColor("#A5231F");
    }

    /**
     * The adapter owns this list; setFriends copies entries into it, so later changes to the
     * caller's list do not appear here.
     */
    public final List<Friend> friends = new ArrayList<>();
    /**
     * This may be null, and every click handler checks it, so taps do nothing until a listener is
     * set.
     */
    public ItemActionListener listener;
    public Context context;

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position)
    {
        // A position past the end or a null entry returns early, so the row keeps whatever a
        // previous bind put in it.
        if (position >= friends.size()) {
            return;
        }
        Friend friend = friends.get(position);
        if (friend == null) {
            return;
        }
        // The id is captured for the click handlers, and an id of -1 makes each of them do
        // nothing.
        final int id = friend.id;
        holder.gamerTagView.setText(friend.gamerTag);
        if (friend.activity != null) {
            holder.activityView.setText(friend.activity);
        } else {
            holder.activityView.setText(R.string.no_data_Available);
        }
        // All four action views are hidden first so a reused row does not keep its previous
        // friend's buttons. Status 2 then shows accept and reject, status 3 shows chat and
        // possibly the message dot, and any other status shows none.
        holder.chatButton.setVisibility(View.GONE);
        holder.messageIndicator.setVisibility(View.GONE);
        holder.acceptButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);
        if (friend.status == 2) {
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
        } else if (friend.status == 3) {
            holder.chatButton.setVisibility(View.VISIBLE);
            // The dot appears when the session's set of ids with new messages contains this
            // friend's id.
            if (AppConstants.Session.newMessages.contains(id)) {
                holder.messageIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.messageIndicator.setVisibility(View.GONE);
            }
        }
        // Online status 0 clears the background, while a value outside 0 to 3 leaves the
        // background the reused row already had.
        switch (friend.onlineStatus) {
            case 0:
                holder.statusView.setBackground(null);
            break;
            case 1:
                holder.statusView.setBackgroundResource(R.drawable.circle_online);
            break;
            case 2:
                holder.statusView.setBackgroundResource(R.drawable.circle_away);
            break;
            case 3:
                holder.statusView.setBackgroundResource(R.drawable.circle_busy);
            break;
        }
        // Listeners are replaced on every bind, so each lambda refers to the friend currently
        // shown in this row.
        holder.itemView.setOnTouchListener(AppUtils.createPressAnimation());
        holder.itemView.setOnClickListener(view ->
        {
            ItemActionListener listener = this.listener;
            if (listener != null && id != -1) {
                listener.onItemAction(id, friend.gamerTag, ItemAction.OPEN_PROFILE);
            }
        });
        holder.acceptButton.setOnClickListener(view ->
        {
            ItemActionListener listener = this.listener;
            if (listener != null && id != -1) {
                listener.onItemAction(id, friend.gamerTag, ItemAction.ACCEPT_REQUEST);
            }
        });
        holder.rejectButton.setOnClickListener(view ->
        {
            ItemActionListener listener = this.listener;
            if (listener != null && id != -1) {
                listener.onItemAction(id, friend.gamerTag, ItemAction.REJECT_REQUEST);
            }
        });
        holder.chatButton.setOnClickListener(view ->
        {
            ItemActionListener listener = this.listener;
            if (listener != null && id != -1) {
                listener.onItemAction(id, friend.gamerTag, ItemAction.OPEN_CHAT);
            }
        });
        // The avatar file is the id plus ".jpg" under Profiles/Avatars in the app cache. If it
        // exists, the cached copy is loaded; otherwise the same name is fetched from the remote
        // address. For example, id 42 looks for Profiles/Avatars/42.jpg. Both paths use a
        // cross-fade and automatic disk caching.
        File file = new File(holder.itemView.getContext().getCacheDir(), "Profiles/Avatars/" + id + ".jpg");
        RequestManager requestManager = Glide.with(holder.itemView.getContext());
        if (file.exists()) {
            RequestBuilder<Bitmap> builder = requestManager.asBitmap();
            builder.load(file);
            builder.transition(BitmapTransitionOptions.withCrossFade());
            builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(holder.avatarView);
        } else {
            RequestBuilder<Bitmap> builder = requestManager.asBitmap();
            builder.load("https://cdn.avatars.example/profiles/" + id + ".jpg");
            builder.transition(BitmapTransitionOptions.withCrossFade());
            builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(holder.avatarView);
        }

    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The first parent's context is stored and used for every later inflation.
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_friends_list, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onViewRecycled(FriendViewHolder holder)
    {
        // Clearing the image keeps a reused row from showing the old avatar while a new one loads.
        holder.avatarView.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    /**
     * This always triggers notifyDataSetChanged, so every row rebinds whichever entries changed; a
     * null list makes addAll throw after the old entries have already been cleared.
     */
    public void setFriends(List<Friend> newContacts)
    {
        friends.clear();
        friends.addAll(newContacts);
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return friends.size();
    }


    /**
     * OPEN_PROFILE comes from a tap on the row itself, and the other actions come from the buttons
     * of matching names.
     */
    public enum ItemAction {
        OPEN_PROFILE,
        ACCEPT_REQUEST,
        REJECT_REQUEST,
        OPEN_CHAT
    }

    public interface ItemActionListener {
        void onItemAction(final int contactId, final String contactName, final ItemAction action);
    }

    /**
     * The row's views are looked up once at creation, so later binds reuse these references
     * instead of searching the layout again.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public TextView activityView;
        public TextView gamerTagView;
        public ImageView avatarView;
        public View statusView;
        public View messageIndicator;
        public View acceptButton;
        public View rejectButton;
        public ImageView chatButton;

        public FriendViewHolder(View itemView)
        {
            super(itemView);
            gamerTagView = itemView.findViewById(R.id.text_gamer_tag);
            activityView = itemView.findViewById(R.id.text_activity);
            avatarView = itemView.findViewById(R.id.image_avatar);
            statusView = itemView.findViewById(R.id.image_status);
            acceptButton = itemView.findViewById(R.id.button_accept);
            rejectButton = itemView.findViewById(R.id.button_reject);
            chatButton = itemView.findViewById(R.id.button_chat);
            messageIndicator = itemView.findViewById(R.id.image_message_indicator);
        }
    }
}
