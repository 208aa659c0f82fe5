/*
 * Keeps the news list, the fetched banner bytes and the set of banners already asked for, and
 * binds them into cards. setNewsList replaces the list and redraws. setNewsContent only stores
 * bytes, so the caller must refresh the row, whose position it gets with the request, to show the
 * banner. Each bind converts the publish time to a Persian date and decodes the banner when its
 * bytes are present.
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
import com.taldeza.dataClasses.News;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * News list cards: banner picture, title and the Persian publish date. A tap hands the news id to
 * the listener given at construction; a banner not loaded yet is asked for once through the
 * OnNewsClickListener with its content id, and shown when setNewsContent supplies its bytes.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    public final List<News> newsList = new ArrayList<>();
    /**
     * Banner bytes by content id, filled only by setNewsContent.
     */
    public final Map<String, byte[]> newsContents = new HashMap<>();
    /**
     * Content ids already asked for. add returns false for a repeat, so each id is requested at
     * most once, and setNewsList does not clear the set.
     */
    public final Set<String> requestedContents = new HashSet<>();
    public final OnNewsSelectedListener selectedListener;
    public OnNewsClickListener onNewsClickListener;

    public NewsAdapter(OnNewsSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnNewsClickListener(OnNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
    }

    public void setNewsList(List<News> list) {
        newsList.clear();
        newsList.addAll(list);
        notifyDataSetChanged();
    }

    public void setNewsContent(String contentId, byte[] blob) {
        newsContents.put(contentId, blob);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        News news = newsList.get(position);
        holder.titleView.setText(news.title);
        // Calendar months run from 0 to 11, so 1 is added to give PersianDate the 1 to 12 it
        // indexes with. The default time zone decides which day the publish time falls on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(news.publishDate);
        PersianDate date = new PersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        holder.dateView.setText(AppUtils.formatNumber(date.getDay()) + " " + AppUtils.getMonthName(holder.itemView.getContext(), date.getMonth()) + " " + AppUtils.formatPlainNumber(date.getYear()));
        // A news item with no banner id hides the image. An id whose bytes have not arrived shows
        // an empty image until the row is bound again after setNewsContent.
        byte[] banner = news.banner == null ? null : newsContents.get(news.banner);
        // Passing null also clears a bitmap left over from the previous news item when the view is
        // recycled.
        holder.imageView.setImageBitmap(banner == null ? null : BitmapFactory.decodeByteArray(banner, 0, banner.length));
        holder.imageView.setVisibility(news.banner == null ? View.GONE : View.VISIBLE);
        // The request goes through onNewsClickListener with the row's position, so the caller can
        // refresh that row once the bytes arrive. With no listener set, nothing is asked and the
        // id is not marked, because the null check runs before add.
        if (news.banner != null && banner == null && onNewsClickListener != null && requestedContents.add(news.banner)) {
            onNewsClickListener.onItemClick(position, news.banner);
        }
        holder.itemView.setOnClickListener(view -> selectedListener.onNewsSelected(news.id));
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public interface OnNewsSelectedListener {
        void onNewsSelected(int newsId);
    }

    public interface OnNewsClickListener {
        void onItemClick(int position, String contentId);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView dateView;
        public final ImageView imageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title);
            dateView = itemView.findViewById(R.id.news_date);
            imageView = itemView.findViewById(R.id.news_image);
        }
    }
}
