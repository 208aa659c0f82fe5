/*
 * Shows one news item whose id arrives in the "NewsID" intent extra. onCreate sizes the back
 * button and calls loadNews. loadNews fetches the item on a background thread and posts the result
 * to the main thread, where a successful answer builds a NewsContentAdapter from the title and
 * content list and writes the publish date as a Persian calendar date. The activity is the
 * adapter's listener, so onContentRequested fetches one content's blob on demand, stores it in the
 * adapter and redraws that row.
 */
package com.taldeza.core.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.Content;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.News;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AppUtils;
import com.bumptech.glide.Glide;
import unnamed.NewsContentAdapter;
import unnamed.PersianDate;

public class ShowNewsActivity extends BaseActivity implements NewsContentAdapter.OnContentRequestListener {
    /**
     * Read from the intent in onCreate; it is 0 when the extra is missing, and that 0 is still
     * sent to the server.
     */
    public int newsId;
    public NewsContentAdapter adapter;
    public RecyclerView recyclerView;
    public News news;
    public List<Content> contents = new ArrayList<>();
    /**
     * Reused for each date conversion, turning the publish time in milliseconds into a Gregorian
     * year, month and day.
     */
    public Calendar calendar;
    public View loadingView;
    public TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle(getString(R.string.news));
        newsId = getIntent().getIntExtra("NewsID", 0);
        calendar = Calendar.getInstance();
        loadingView = findViewById(R.id.news_loading);
        dateText = findViewById(R.id.news_item_date);

        // loadNews only starts a thread and returns at once, so the back button below is set up
        // before any result arrives.
        loadNews();

        {
            int size = AppConstants.screenWidth;
            {
                ImageView returnBtn = findViewById(R.id.back_button);
                ViewGroup.LayoutParams layoutParams = returnBtn.getLayoutParams();
                // The button is a square 15% of the screen width on each side: for a width of 1080
                // px, (int) (1080 * 0.15) = 162 px.
                layoutParams.width = layoutParams.height = (int) (size * 0.15);
                returnBtn.setLayoutParams(layoutParams);
                returnBtn.setOnTouchListener(AppUtils.createPressAnimation());
                Glide.with(this).load(R.drawable.back_button).into(returnBtn);
                returnBtn.setOnClickListener(v -> this.onBackPressed());
            }
        }
    }

    public final void loadNews() {
        // The network call runs off the main thread, and every view change is posted to the main
        // looper because views may only be touched there.
        new Thread(() -> {
            Data data = ApiClient.fetchNewsById(ShowNewsActivity.this, newsId);
            new Handler(Looper.getMainLooper()).post(() -> {
                // A -100 response is treated like no answer and keeps the loading view shown; any
                // response other than 100 or -100 leaves the screen as it is.
                if (data == null || data.response == -100) {
                    loadingView.setVisibility(View.VISIBLE);
                } else if (data.response == 100) {
                    if (data.news != null) {
                        loadingView.setVisibility(View.GONE);
                        news = data.news;
                        contents = news.contents;
                        adapter = new NewsContentAdapter();
                        adapter.setTitle(news.title);
                        adapter.setContents(contents);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShowNewsActivity.this);
                        recyclerView = findViewById(R.id.news_item_recycler_view);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter.setListener(ShowNewsActivity.this);
                        recyclerView.setAdapter(adapter);

                        calendar.setTimeInMillis(news.publishDate);
                        // Calendar.MONTH counts from 0, hence the +1: a publish time in March
                        // gives MONTH 2, and PersianDate receives month 3.
                        PersianDate date = new PersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                        dateText.setText(AppUtils.formatNumber(date.getDay()) + " " + AppUtils.getMonthName(this, date.getMonth()) + " " + AppUtils.formatPlainNumber(date.getYear()));
                    }
                }
            });
            // retry until the request gets any answer, while the activity lives
            if (data == null) {
                // The sleep blocks this worker thread, not the UI. The recursive call starts a new
                // thread and this one then ends, so one attempt is pending at a time. Only a null
                // result leads here, so a -100 answer is not retried.
                AppUtils.sleep(5000);
                if (!isDestroyed()) loadNews();
            }
        }).start();
    }

    @Override
    public void onContentRequested(int position, final String contentID) {
        new Thread(() -> {
            Data data = ApiClient.fetchNewsContent(ShowNewsActivity.this, contentID);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data == null) {
                    return;
                }
                if (data.response == -100) {
                    return;
                }
                if (data.news != null) {
                    if (data.news.content != null) {
                        if (data.news.content.blob != null) {
                            // The blob is stored under the content id, while the redraw uses the
                            // position captured when the request was made.
                            adapter.setContentBlob(contentID, data.news.content.blob);
                            adapter.refreshItem(position);
                        }
                    }
                }
            });
        }).start();
    }
}
