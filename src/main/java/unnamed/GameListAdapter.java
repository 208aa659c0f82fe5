/*
 * RecyclerView adapter that shows one row per GameData, with its name, a fixed company label and
 * an optional cached icon. The adapter owns its list: setGames replaces the whole contents and
 * rebinds every row. Each row's click goes to the single registered listener. Icon height is
 * derived from the measured width after layout, and recycling clears the image so no stale icon
 * carries over.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.GameData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {

    public final List<GameData> games = new ArrayList<>();

    public OnGameClickListener listener;

    public GameListAdapter() {

    }

    @Override
    public void onBindViewHolder(GameListAdapter.GameViewHolder holder, int position) {
        // Guards against a bind position left over from a list that has since shrunk, so get() is
        // never called out of range.
        if (position > games.size() - 1) return;

        GameData data = games.get(position);
        String gameId = data.id;

        holder.nameView.setText(data.name);
        // Every row shows the same literal text, whatever the game.
        holder.companyView.setText("استودیو نمونه");

        // Icons are read only from the app cache directory, at games/<id>-icon.png. When that file
        // is absent the row keeps the empty image set in onViewRecycled.
        File iconFile = new File(holder.itemView.getContext().getCacheDir(),
                "games/" + gameId + "-icon.png");
        if (iconFile.exists()) {
            RequestBuilder<Bitmap> request = Glide.with(holder.itemView.getContext()).asBitmap();
            request.load(iconFile);
            // A signature of the current time gives every bind a new cache key, so the file is
            // reloaded each time even if it was rewritten under the same name.
            request.signature(new ObjectKey(System.currentTimeMillis()))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.iconView);
        }

        // setListener must be called before any row is tapped, or the tap throws a
        // NullPointerException.
        holder.itemView.setOnClickListener(view -> listener.onGameClick(data));
    }

    @Override
    public GameListAdapter.GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_list, parent, false);
        GameListAdapter.GameViewHolder holder = new GameListAdapter.GameViewHolder(view);
        // Size the icon to a 1024x500 aspect ratio once the layout has been measured
        view.post(() -> {
            // Multiplying before dividing keeps integer precision. For example, a width of 360
            // gives 360*500/1024 = 175, and a width of 1024 gives 500.
            int viewWidth = holder.iconView.getMeasuredWidth();
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            params.height = viewWidth * 500 / 1024;
            holder.iconView.setLayoutParams(params);
        });
        return holder;
    }

    @Override
    public void onViewRecycled(GameViewHolder holder) {
        // This is needed because onBindViewHolder sets an image only when an icon file exists.
        holder.iconView.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    public void setListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void setGames(List<GameData> gameList) {
        games.clear();
        games.addAll(gameList);
        this.refresh();
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public TextView companyView;

        public GameViewHolder(View view) {
            super(view);

            this.iconView = view.findViewById(R.id.image_icon);
            this.nameView = view.findViewById(R.id.text_name);
            this.companyView = view.findViewById(R.id.text_company);
        }

    }

    public interface OnGameClickListener {

        void onGameClick(GameData game);
    }

}
