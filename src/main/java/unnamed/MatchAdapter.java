/*
 * RecyclerView adapter for match-making rows, bound from the parallel static arrays
 * AppConstants.playerIds, playerNames and playerScores by position. An id of -1 shows a searching
 * placeholder. Other rows show the name and score, load a cached avatar with Glide and report
 * clicks by player id. layoutMode 3 switches every row to smaller text.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.taldeza.cafegame.R;

import java.io.File;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    /**
     * Looks up a row's child views once per inflated item so binding does not search the tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View profileView;
        public View scoreView;
        public View coverView;
        public TextView playerScoreText;
        public TextView scoreTextLabel;
        public TextView gamerTagText;
        public ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);

            profileView = itemView.findViewById(R.id.holder_profile_picture);
            scoreView = itemView.findViewById(R.id.holder_player_score);
            coverView = itemView.findViewById(R.id.image_cover);
            playerScoreText = itemView.findViewById(R.id.text_player_score);
            scoreTextLabel = itemView.findViewById(R.id.text_score_text);
            gamerTagText = itemView.findViewById(R.id.text_gamer_tag);
            avatarView = itemView.findViewById(R.id.avatar);
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(int playerID);
    }

    /**
     * May be null, for example after clearListener. Click handlers read it at click time, so
     * clearing it silences rows that are already bound.
     */
    public OnItemClickListener clickListener;
    /**
     * 3 selects compact text sizes and any other value (0 by default) the larger ones. It applies
     * when a row is next bound.
     */
    public int layoutMode;

    public MatchAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_making, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();

        // Posted so the sizes are read after layout, when getHeight and getWidth are no longer 0.
        // The score holder becomes the cover height plus AppUtils.dpToPx(context, 6F), and the
        // profile holder is made square by setting its height to its width.
        holder.itemView.post(() -> {

            ViewGroup.LayoutParams layoutParams = holder.scoreView.getLayoutParams();
            layoutParams.height = holder.coverView.getHeight() + AppUtils.dpToPx(context, 6F);
            holder.scoreView.setLayoutParams(layoutParams);

            layoutParams = holder.profileView.getLayoutParams();
            layoutParams.height = holder.profileView.getWidth();
            holder.profileView.setLayoutParams(layoutParams);
        });

        // setTextSize(float) takes sp units.
        if (layoutMode == 3) {
            holder.gamerTagText.setTextSize(10F);
            holder.scoreTextLabel.setTextSize(9F);
            holder.playerScoreText.setTextSize(10F);
        }

        else {
            holder.gamerTagText.setTextSize(14F);
            holder.scoreTextLabel.setTextSize(11F);
            holder.playerScoreText.setTextSize(12F);
        }

        // position indexes all three arrays, so playerNames and playerScores must be at least as
        // long as playerIds.
        final int playerID = AppConstants.playerIds[position];

        // Every field is reset because holders are recycled. Otherwise a placeholder row could
        // keep a previous player's click handler, avatar or score.
        if (playerID == -1) {
            holder.itemView.setOnClickListener(null);
            holder.avatarView.setImageResource(R.drawable.circle_cream_2);
            holder.avatarView.setVisibility(View.GONE);
            holder.gamerTagText.setText(R.string.searching);
            holder.playerScoreText.setText("");
        }

        else {
            // playerID is captured at bind time, so a click reports the id this row was bound
            // with.
            holder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(playerID);
                }
            });

            // Resets the image before any Glide load so a recycled view does not briefly show
            // another player's avatar.
            holder.avatarView.setImageResource(R.drawable.circle_cream_2);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.gamerTagText.setText(AppConstants.playerNames[position]);
            holder.playerScoreText.setText(AppUtils.formatPlainNumber(AppConstants.playerScores[position]));
            // Avatars are looked up as cacheDir/Profiles/Avatars/<id>.jpg. For example, id 42
            // gives Profiles/Avatars/42.jpg.
            File file = new File(holder.itemView.getContext().getCacheDir(), "Profiles/Avatars/" + playerID + ".jpg");

            // Without a file the avatar fades to alpha 0 over 300 ms but stays VISIBLE. When a
            // file exists it fades back to 1 before the load.
            if (file.exists()) {
                holder.avatarView.animate().alpha(1F).setDuration(300).start();
                Glide.with(context).load(file).apply(new RequestOptions()).into(holder.avatarView);
            }

            else {
                holder.avatarView.animate().alpha(0F).setDuration(300).start();
            }
        }
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Rebinds one row, which re-reads the arrays and checks the avatar file again.
     */
    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        // A null id array means no rows, so playerNames and playerScores are not read.
        if (AppConstants.playerIds != null) {
            return AppConstants.playerIds.length;
        } else {
            return 0;
        }
    }

    public void clearListener() {
        clickListener = null;
    }
}
