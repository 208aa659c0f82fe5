/*
 * Lays out one news item as a list: the first row is the title and row i + 1 shows content block
 * i. getItemViewType picks the title, picture or text layout, and every block type other than the
 * picture type is shown as text. Picture bytes come from the block itself or from contentBlobs. A
 * missing picture is requested once; the caller stores the bytes with setContentBlob, then calls
 * refreshItem with the same position to redraw the row.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One news item: the title first, then its content blocks in order, text blocks as text and
 * picture blocks as images. A picture whose bytes are not here yet is asked for once through the
 * listener with its adapter position and content id.
 */
public class NewsContentAdapter extends RecyclerView.Adapter<NewsContentAdapter.ContentViewHolder> {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 2;

    /**
     * The title is read only at bind time, so call setTitle before setContents, or refresh row 0
     * afterwards.
     */
    public String title;
    public final List<Content> contents = new ArrayList<>();
    public final Map<String, byte[]> contentBlobs = new HashMap<>();
    /**
     * Ids already requested. setContents does not clear this set, so each id is asked for at most
     * once per adapter.
     */
    public final Set<String> requestedContents = new HashSet<>();
    public OnContentRequestListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContents(List<Content> contentList) {
        contents.clear();
        if (contentList != null) contents.addAll(contentList);
        notifyDataSetChanged();
    }

    public void setListener(OnContentRequestListener listener) {
        this.listener = listener;
    }

    public void setContentBlob(String contentId, byte[] blob) {
        contentBlobs.put(contentId, blob);
    }

    /**
     * Positions count the title row, so block i is at position i + 1.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_TITLE;
        return contents.get(position - 1).type == TYPE_PICTURE ? TYPE_PICTURE : TYPE_TEXT;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.adapter_news_title : viewType == TYPE_PICTURE ? R.layout.adapter_news_picture : R.layout.adapter_news_text;
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView.findViewById(R.id.news_title)).setText(title);
            return;
        }
        Content content = contents.get(position - 1);
        if (content.type != TYPE_PICTURE) {
            ((TextView) holder.itemView.findViewById(R.id.news_item_text)).setText(content.text);
            return;
        }
        // Bytes carried in the block take precedence over bytes stored by setContentBlob.
        byte[] blob = content.blob != null ? content.blob : contentBlobs.get(content.id);
        ImageView imageView = holder.itemView.findViewById(R.id.news_item_image);
        imageView.setImageBitmap(blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length));
        // The listener check comes before add, so with no listener the id stays unmarked and is
        // asked for on a later bind once a listener is set.
        if (blob == null && listener != null && requestedContents.add(content.id)) {
            listener.onContentRequested(position, content.id);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the title row, so an empty or null content list still shows the
        // title.
        return contents.size() + 1;
    }

    public interface OnContentRequestListener {
        void onContentRequested(int position, String contentId);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
