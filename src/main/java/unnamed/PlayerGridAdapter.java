/*
 * Binds a list of accounts into grid cells that show the gamer tag and, when a cached file exists,
 * a circle-cropped avatar loaded with Glide. setPlayers replaces the list and redraws. The column
 * count is used here only to choose the text size. Taps pass the account id to the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.AccountData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The players of a finished match on the winner page, in a grid of the given column count: each shows its
 * cached avatar and gamer tag; a tap hands the player's id to the listener.
 */
public class PlayerGridAdapter extends RecyclerView.Adapter<PlayerGridAdapter.ViewHolder> {

    public interface OnPlayerClickListener {
        void onPlayerClick(int playerId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView gamerTagText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            gamerTagText = itemView.findViewById(R.id.text_gamer_tag);
        }
    }

    public final int columns;
    public final OnPlayerClickListener listener;
    /**
     * An owned copy: setPlayers copies the elements, so later changes to the caller's list are not
     * seen. A null list throws from addAll.
     */
    public final List<AccountData> players = new ArrayList<>();

    public PlayerGridAdapter(int columns, OnPlayerClickListener listener) {
        this.columns = columns;
        this.listener = listener;
    }

    public void setPlayers(List<AccountData> players) {
        this.players.clear();
        this.players.addAll(players);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_player_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountData player = players.get(position);
        holder.gamerTagText.setText(player.gamerTag);
        // With one column a row is wide, so the text is larger.
        holder.gamerTagText.setTextSize(columns == 1 ? 18F : 14F);
        // Avatars are read only from the cache directory; for example, player 42 is read from
        // Profiles/Avatars/42.jpg. Nothing here downloads them.
        File file = new File(holder.itemView.getContext().getCacheDir(), "Profiles/Avatars/" + player.id + ".jpg");
        if (file.exists()) {
            Glide.with(holder.itemView.getContext()).load(file).apply(RequestOptions.circleCropTransform()).into(holder.avatarView);
        } else {
            // Cleared so a recycled cell does not keep the previous player's avatar.
            holder.avatarView.setImageDrawable(null);
        }
        // The listener is called on every tap with no null check, so one must be given at
        // construction.
        holder.itemView.setOnClickListener(view -> listener.onPlayerClick(player.id));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
