/*
 * Shows news items in a two-column staggered grid and loads them on a background thread from
 * ApiClient, posting results back to the main looper. A static field holds the most recently
 * constructed fragment, which getInstance returns or creates. The adapter gets two callbacks: the
 * constructor lambda opens ShowNewsActivity with an id, and this fragment, as click listener,
 * fetches one item's content into the adapter. A back button sized from the screen width forwards
 * to the activity's back handling.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taldeza.core.news.ShowNewsActivity;
import com.taldeza.dataClasses.Data;

public class NewsFragment extends BaseFragment implements NewsAdapter.OnNewsClickListener {

    public static BaseFragment instance;
    public NewsAdapter adapter;
    public View loadingView;

    /**
     * Each construction replaces the static instance, so getInstance returns the newest fragment.
     */
    public NewsFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new NewsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(com.taldeza.cafegame.R.layout.fragment_news, container, false);
        RecyclerView mRecycler = root.findViewById(com.taldeza.cafegame.R.id.news_list_recycler);
        loadingView = root.findViewById(com.taldeza.cafegame.R.id.news_list_loading);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRecycler.setLayoutManager(layoutManager);

        adapter = new NewsAdapter(id -> {
            Intent intent = new Intent(getContext(), ShowNewsActivity.class);
            intent.putExtra("NewsID", id);
            startActivity(intent);
        });
        adapter.setOnNewsClickListener(this);
        mRecycler.setAdapter(adapter);

        loadNews();

        int width = AppConstants.screenWidth;
        ImageView back_button = root.findViewById(com.taldeza.cafegame.R.id.back_button);
        ViewGroup.LayoutParams params = back_button.getLayoutParams();
        // The button side is 15% of the screen width (1080 px gives 162 px) and is applied to both
        // height and width.
        params.height = params.width = (int) (width * 0.15);
        back_button.setLayoutParams(params);
        back_button.setOnTouchListener(AppUtils.createPressAnimation());

        Glide.with(this).load(com.taldeza.cafegame.R.drawable.back_button).into(back_button);
        back_button.setOnClickListener(view -> {
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        });
        return root;
    }

    /**
     * When the fragment is shown again with an empty adapter, another fetch starts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter.getItemCount() == 0) {
            loadNews();
        }
    }

    /**
     * Returns early when there is no context or the fragment is detached. On the main looper,
     * response 100 with a non-null list hides the loading view and sets the list; a null result or
     * response -100 shows the loading view; any other response changes nothing.
     */
    public final void loadNews() {
        Context context = getContext();
        if (context == null || isDetached()) {
            return;
        }
        new Thread(() -> {
            Data data = ApiClient.fetchNewsList(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data != null && data.response != -100) {
                    if (data.response == 100) {
                        if (data.newsList != null) {
                            loadingView.setVisibility(View.GONE);
                            adapter.setNewsList(data.newsList);
                        }
                    }
                } else
                    loadingView.setVisibility(View.VISIBLE);
            });
            // nothing received: retry after five seconds
            if (data == null) {
                AppUtils.sleep(5000);
                // The retry calls loadNews from the same background thread, so it rechecks the
                // context and detachment before fetching again.
                loadNews();
            }
        }).start();
    }

    /**
     * Fetches one item's content off the main thread. If the reply is non-null, has a response
     * other than -100 and has a non-null content blob, the blob is stored in the adapter under id
     * and the row at position is refreshed.
     */
    @Override
    public void onItemClick(int position, String id) {
        new Thread(() -> {
            if (getContext() == null)
                return;
            Data data = ApiClient.fetchNewsContent(getContext(), id);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data != null && data.response != -100) {
                    if (data.news != null && data.news.content != null && data.news.content.blob != null) {
                        adapter.setNewsContent(id, data.news.content.blob);
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }).start();
    }
}
