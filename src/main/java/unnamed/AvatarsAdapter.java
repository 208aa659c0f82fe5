/*
 * Shows a list of name/type pairs as avatar images. Each cell looks for a cached file whose name
 * begins with "type-name." and decodes it, or shows the ic_avatar_2 drawable when no file exists
 * or decoding fails. add appends a row and notifies only that inserted position, and a tap reports
 * the cell's view, name and type to the listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of avatar assets, each shown from its cached file (cacheDir/Assets/<type>-<name>.<format>,
 * kept by MainActivity.refreshAssets) or the default avatar while it is not cached. A tap hands the
 * image view, name and type to the listener.
 */
public class AvatarsAdapter extends RecyclerView.Adapter<AvatarsAdapter.AvatarViewHolder> {

    public interface OnAvatarClickListener {
        void onAvatarClick(View view, String name, String type);
    }

    private final OnAvatarClickListener listener;
    /**
     * Each entry is {name, type}, kept in insertion order; adding the same pair twice gives two
     * rows.
     */
    private final List<String[]> avatars = new ArrayList<>();

    public AvatarsAdapter(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    public void add(String name, String type) {
        avatars.add(new String[]{name, type});
        notifyItemInserted(avatars.size() - 1);
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vip_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        String name = avatars.get(position)[0];
        String type = avatars.get(position)[1];
        // The file is searched again on every bind, so an image cached after the row first
        // appeared shows on the next rebind. For name "cat" and type "vip", any file starting
        // "vip-cat." matches, and listFiles gives null when the Assets directory is missing.
        File[] cached = new File(holder.itemView.getContext().getCacheDir(), "Assets")
                .listFiles((dir, file) -> file.startsWith(type + "-" + name + "."));
        // Only the first match is used when several formats exist; decodeFile returns null for an
        // unreadable file, which falls back to the default drawable.
        Bitmap bitmap = cached != null && cached.length > 0 ? BitmapFactory.decodeFile(cached[0].getPath()) : null;
        if (bitmap != null) holder.imageView.setImageBitmap(bitmap);
        else holder.imageView.setImageResource(R.drawable.ic_avatar_2);
        // The click listener is set again on each bind because holders are recycled across
        // positions.
        holder.imageView.setOnClickListener(view -> listener.onAvatarClick(view, name, type));
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        AvatarViewHolder(View itemView) {
            super(itemView);
            // The root of adapter_vip_avatar must itself be an ImageView, or this cast throws.
            imageView = (ImageView) itemView;
        }
    }
}
