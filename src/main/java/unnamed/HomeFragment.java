/*
 * Builds the home screen of a game catalog: four banner images sized to 16:9, a three-tab switcher
 * and a vertical game list. onCreateView looks up the views and wires them, then loadHomepage
 * requests the config; on success it starts the banner loads and one icon load per game, and on
 * failure it retries every five seconds. Images are cached in a games folder under the cache dir,
 * and their MD5 is compared with the server's before any redownload. The shared imageTargets map,
 * locked by synchronizing on itself, records which ImageViews or list positions wait on each file
 * name, so one finished download updates all of them on the main thread. Taps store the chosen
 * game in AppConstants and switch to the game info page.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.dataClasses.Data;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * getInstance hands back whichever fragment was constructed last, because every constructor call
 * overwrites the static instance field.
 */
public class HomeFragment extends BaseFragment {

    public ImageView banner;
    public ImageView rightBannerBottom, rightBannerTop, leftBanner;
    public View bannersHolder;
    public GameListAdapter gameAdapter;

    /**
     * Static, so these hold the last widths measured by any instance of this fragment. They stay 0
     * until the first posted measurement runs, and a width of 0 gives a height of 0.
     */
    public static int bannerWidth, bannerHolderWidth;

    /**
     * Overwritten on each construction, so it points at the newest fragment, which need not be the
     * one on screen.
     */
    public static BaseFragment instance;
    /**
     * Maps a cache file name to everything waiting for that file: ImageView banners or Integer
     * list positions. It is created fresh in onCreateView, so it must exist before any load method
     * runs, and every read or write synchronizes on the map itself.
     */
    public Map<String, ArrayList<Object>> imageTargets;

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the 16:9 heights from the stored widths using integer division. For example, a
        // width of 1080 gives 1080*9/16 = 607.
        banner.getLayoutParams().height = bannerWidth * (9) / 16;
        bannersHolder.getLayoutParams().height = bannerHolderWidth * (9) / 16;

        // Account sync runs on a new thread each time the fragment starts, and any exception is
        // only logged.
        new Thread(() -> {
            try {
                AccountManager.getInstance().syncAccount();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }).start();

    }

    public HomeFragment() {
        instance = this;
    }

    /**
     * Lazily creates a fragment only when none has been constructed yet.
     */
    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_home_fragment_gs, container, false);
        banner = view.findViewById(R.id.banner);
        leftBanner = view.findViewById(R.id.leftBanner);
        bannersHolder = view.findViewById(R.id.bannersHolder);
        rightBannerTop = view.findViewById(R.id.rightBannerTop);
        rightBannerBottom = view.findViewById(R.id.rightBannerBottom);

        imageTargets = new HashMap<>();
        // Order matters here. All views must be assigned before the measure posts, the click
        // binding and loadHomepage use them, and imageTargets must exist before any banner load
        // registers in it.
        measureBanner(view);
        measureBannerHolder(view);
        bindBannerClicks();
        setupTabs(view);
        setupGameList(view);
        // Runs after bindBannerClicks, so the listeners installed on a successful response replace
        // the tag-based defaults.
        loadHomepage();

        return view;
    }


    public final void measureBannerHolder(View view) {
        // Posting defers the read until after layout, when getMeasuredWidth holds a real value.
        // The left banner's width sets the holder height; for example, 400 px gives 225.
        view.post(() -> {
            bannerHolderWidth = leftBanner.getMeasuredWidth();
            bannersHolder.getLayoutParams().height = bannerHolderWidth * (9) / 16;
        });
    }

    public final void measureBanner(View view) {
        // fetch the measured width of the banner and give it a 16:9 height
        view.post(() -> {
            bannerWidth = banner.getMeasuredWidth();
            banner.getLayoutParams().height = bannerWidth * (9) / 16;
        });
    }

    /**
     * Each tab click shows its own holder and hides the other two. It also colors its label with
     * the highlight color, turns the others white, and swaps all three tab backgrounds to the
     * matching selected or unselected drawables.
     */
    public final void setupTabs(View view) {

        View holder1 = view.findViewById(R.id.holder1);
        View holder2 = view.findViewById(R.id.holder2);
        View holder3 = view.findViewById(R.id.holder3);
        View tab1 = view.findViewById(R.id.tab1);
        View tab2 = view.findViewById(R.id.tab2);
        View tab3 = view.findViewById(R.id.tab3);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text2 = view.findViewById(R.id.text2);
        TextView text3 = view.findViewById(R.id.text3);
        // The first tab uses the named listener class; the behavior matches the two inline lambdas
        // below.
        tab1.setOnClickListener(new TabClickListener(holder1, holder2, holder3, text1, text2, text3, tab1, tab2, tab3));
        tab2.setOnClickListener(clicked -> {
            holder1.setVisibility(View.GONE);
            holder2.setVisibility(View.VISIBLE);
            holder3.setVisibility(View.GONE);

            text1.setTextColor(Color.WHITE);
            text2.setTextColor(Color.parseColor("#529efa"));
            text3.setTextColor(Color.WHITE);

            tab1.setBackgroundResource(R.drawable.tab_left_unselected);
            tab2.setBackgroundResource(R.drawable.tab_middle_selected);
            tab3.setBackgroundResource(R.drawable.tab_right_unselected);
        });
        tab3.setOnClickListener(clicked -> {
            holder1.setVisibility(View.GONE);
            holder2.setVisibility(View.GONE);
            holder3.setVisibility(View.VISIBLE);

            text1.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.parseColor("#529efa"));

            tab1.setBackgroundResource(R.drawable.tab_left_unselected);
            tab2.setBackgroundResource(R.drawable.tab_middle_unselected);
            tab3.setBackgroundResource(R.drawable.tab_right_selected);
        });

        // Call the first tab to show it on start
        tab1.callOnClick();
    }

    /**
     * Captures the nine views in a lambda that selects the first tab, and onClick simply delegates
     * to that lambda.
     */
    public static class TabClickListener implements View.OnClickListener {

        View.OnClickListener onClickListener;

        public TabClickListener(
                View holder1, View holder2, View holder3,
                TextView text1, TextView text2, TextView text3,
                View tab1, View tab2, View tab3
        ) {
            onClickListener = view -> {
                holder1.setVisibility(View.VISIBLE);
                holder2.setVisibility(View.GONE);
                holder3.setVisibility(View.GONE);

                text1.setTextColor(Color.parseColor("#529efa"));
                text2.setTextColor(Color.WHITE);
                text3.setTextColor(Color.WHITE);

                tab1.setBackgroundResource(R.drawable.tab_left_selected);
                tab2.setBackgroundResource(R.drawable.tab_middle_unselected);
                tab3.setBackgroundResource(R.drawable.tab_right_unselected);
            };
        }

        @Override
        public void onClick(View view) {
            onClickListener.onClick(view);
        }
    }


    public final void setupGameList(View view) {
        // The adapter is created here empty and filled later by loadHomepage on the main thread.
        gameAdapter = new GameListAdapter();
        // Stores the tapped game globally before switching pages; the game info page reads
        // AppConstants.selectedGame.
        gameAdapter.setListener(game -> {
            AppConstants.selectedGame = game;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((MainActivity) activity).showPage("fragment_game_info", false);
            }
        });

        RecyclerView gameRecycler = view.findViewById(R.id.game_list_vertical);
        // Initialize the vertical list of games
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        gameRecycler.setLayoutManager(layoutManager);
        gameRecycler.setAdapter(gameAdapter);
        // Nested scrolling is turned off so this list scrolls with its parent rather than on its
        // own.
        gameRecycler.setNestedScrollingEnabled(false);
    }

    public final void bindBannerClicks() {
        // This is the default listener shared by all four banners. It stores the view's tag as a
        // string, so an untagged view yields the text null through string concatenation.
        View.OnClickListener bannerListener = view -> {
            AppConstants.selectedGameId = view.getTag() + "";
            MainActivity activity = (MainActivity) getActivity();

            if (activity != null) {
                activity.showPage("fragment_game_info", false);
            }
        };
        banner.setOnClickListener(bannerListener);
        leftBanner.setOnClickListener(bannerListener);
        rightBannerTop.setOnClickListener(bannerListener);
        rightBannerBottom.setOnClickListener(bannerListener);
    }

    /**
     * Registers the banner as waiting on imageUrl. If the cached copy has content, it is shown at
     * once and then checked by hash; otherwise a download starts.
     */
    public final void loadBannerAsync(ImageView banner, String imageUrl) {
        // Runs on a new thread because it touches files. It stops early if the fragment has no
        // context.
        new Thread(() -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            synchronized (imageTargets) {
                ArrayList<Object> targets = imageTargets.get(imageUrl);

                if (targets != null) {
                    // The contains check keeps a banner from being registered twice when the same
                    // file is requested again.
                    if (!targets.contains(banner)) {
                        targets.add(banner);
                        imageTargets.put(imageUrl, targets);
                    }
                } else {
                    targets = new ArrayList<>();
                    targets.add(banner);
                    imageTargets.put(imageUrl, targets);
                }
            }

            try {
                File dir = new File(context.getCacheDir(), "games");
                // created ends up true only if the cache file exists after this block, whether it
                // was already there or has just been made empty. If the folder or file cannot be
                // made, the IOException below is only logged.
                boolean created = false;
                if (!dir.exists()) {
                    if (dir.mkdir()) {
                        File imageFile = new File(dir, imageUrl);
                        if (!imageFile.exists()) {
                            if (imageFile.createNewFile()) {
                                created = true;
                            }
                        }
                    }
                } else {
                    File imageFile = new File(dir, imageUrl);
                    if (!imageFile.exists()) {
                        created = imageFile.createNewFile();
                    } else {
                        created = true;
                    }
                }
                if (created) {
                    File imageFile = new File(dir, imageUrl);
                    byte[] data = AppUtils.readBytes(imageFile);
                    // A freshly created file is empty and leads to a download. A non-empty cache
                    // file is displayed immediately and then compared with the server hash.
                    if (data == null || data.length == 0) {
                        downloadBanner(imageUrl);
                    } else {
                        showBannerImage(data, banner);
                        // Branch to check icon hash. burası bannerları kontrol etmek için
                        checkBannerHash(data, imageUrl);
                    }
                } else {
                    throw new IOException("Could not create /Banners/" + imageUrl);
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }).start();
    }

    /**
     * Downloads on the download pool and writes the bytes to the games cache folder. It then, on
     * the main thread, gives the bytes to each registered ImageView and refreshes each registered
     * list position. A null result sleeps one second and queues the same download again, so it
     * retries until bytes arrive.
     */
    public final void downloadBanner(String fileName) {
        WorkerPools.downloadExecutor.execute(() -> {
            Log.wtf("download_banner", "banner : " + fileName);
            Context context = getContext();
            if (context == null) {
                return;
            }
            byte[] bytes = ApiClient.downloadBytes("https://cloud.example/app/games/" + fileName);
            if (bytes != null) {
                // The file is written before the targets are updated, so later loads find the
                // cached copy.
                AppUtils.writeToFile(context.getCacheDir(), "games", fileName, bytes);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Holding the map lock while iterating keeps background registrations from
                    // changing a target list mid-loop.
                    synchronized (imageTargets) {
                        ArrayList<Object> targets = imageTargets.get(fileName);
                        if (targets != null) {
                            for (Object target : targets) {
                                if (target instanceof ImageView) {
                                    showBannerImage(bytes, (ImageView) target);
                                }
                                if (target instanceof Integer) {
                                    gameAdapter.refreshItem((Integer) target);
                                }
                            }
                        }
                    }
                });
            } else {
                AppUtils.sleep(1000L);
                downloadBanner(fileName);
            }
        });
    }

    /**
     * Computes the MD5 of the bytes already shown and redownloads whenever it differs from the
     * server's digest.
     */
    public final void checkBannerHash(byte[] localData, String imageName) {
        //nokte mohem. inja hash game download shode as localo ba hashi ke az server migire check mishe.
        WorkerPools.backgroundExecutor.execute(() -> {
            Log.wtf("check_banner", "checkBannerHash : " + imageName);

            byte[] downloadIconHash = ApiClient.fetchGameFileMd5(imageName);

            byte[] localIconData = null;
            try {
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                md5Digest.update(localData);
                localIconData = md5Digest.digest();
                md5Digest.reset();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }

            // If the local digest could not be computed, nothing happens. A null server digest
            // never equals a real digest under Arrays.equals, so it also triggers a download.
            if (localIconData != null) {
                if (!Arrays.equals(downloadIconHash, localIconData)) {
                    downloadBanner(imageName);
                }
            }
        });
    }

    public final void showBannerImage(byte[] data, ImageView banner) {
        // Glide's into must be called on the main thread, so the load is posted there. If the
        // fragment has lost its context by then, the image is skipped.
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            RequestOptions options = new RequestOptions();
            Glide.with(context).asBitmap().load(data).apply(options).into(banner);
        });
    }

    public final void loadHomepage() {
        ApiClient.ConfigRequests.requestConfig(new ApiClient.ResponseCallback<Data>() {
            @Override
            public void onFailure() {
                // On failure, another attempt is scheduled on the main thread after 5000 ms,
                // repeating until one succeeds.
                AppUtils.runOnMainThreadDelayed(5000L, HomeFragment.this::loadHomepage);
            }

            @Override
            public void onSuccess(Data response) {
                // Only response code 100 with a non-null homepage is handled; anything else leaves
                // the screen unchanged. The code expects at least one banners_top entry and three
                // banners_middle entries.
                if (response.response == 100) {
                    if (response.homepage != null) {
                        // A cache file name is the game id plus -icon.png; for example, id 42
                        // gives 42-icon.png.
                        loadBannerAsync(banner, response.homepage.get("banners_top").get(0).id + "-icon.png");
                        loadBannerAsync(leftBanner, response.homepage.get("banners_middle").get(0).id + "-icon.png");
                        loadBannerAsync(rightBannerTop, response.homepage.get("banners_middle").get(1).id + "-icon.png");
                        loadBannerAsync(rightBannerBottom, response.homepage.get("banners_middle").get(2).id + "-icon.png");

                        // Replaces the tag-based default and stores the whole game object, not
                        // only an id.
                        banner.setOnClickListener(view -> {
                            AppConstants.selectedGame = response.homepage.get("banners_top").get(0);
                            MainActivity activity = (MainActivity) getActivity();

                            if (activity != null) {
                                activity.showPage("fragment_game_info", false);
                            }
                        });

                        leftBanner.setOnClickListener(view -> {
                            AppConstants.selectedGame = response.homepage.get("banners_middle").get(0);
                            MainActivity activity = (MainActivity) getActivity();

                            if (activity != null) {
                                activity.showPage("fragment_game_info", false);
                            }
                        });

                        rightBannerTop.setOnClickListener(view -> {
                            AppConstants.selectedGame = response.homepage.get("banners_middle").get(1);
                            MainActivity activity = (MainActivity) getActivity();

                            if (activity != null) {
                                activity.showPage("fragment_game_info", false);
                            }
                        });

                        rightBannerBottom.setOnClickListener(view -> {
                            AppConstants.selectedGame = response.homepage.get("banners_middle").get(2);
                            MainActivity activity = (MainActivity) getActivity();

                            if (activity != null) {
                                activity.showPage("fragment_game_info", false);
                            }
                        });

                        // The adapter update is posted to the main thread so the list is changed
                        // there.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            gameAdapter.setGames(response.homepage.get("new_games"));
                        });

                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        // Each icon is registered under its list index, so a finished download
                        // refreshes exactly that row.
                        for (int i = 0; i < response.homepage.get("new_games").size(); i++) {
                            loadGameBanner(context, response.homepage.get("new_games").get(i).id, i);
                        }

                    }
                }
            }
        });
    }

    /**
     * Registers the position for the game's icon, then downloads it unless the cached file's hash
     * matches the server's.
     */
    public final void loadGameBanner(Context context, String gameId, int position) {
        String imageName = "" + gameId + "-icon.png";
        WorkerPools.backgroundExecutor.execute(() -> {
            if (context == null) {
                return;
            }
            // Registers the position under the same lock the download callbacks use, so a finished
            // download sees it.
            synchronized (imageTargets) {
                ArrayList<Object> targets = imageTargets.get(imageName);

                if (targets != null) {
                    if (!targets.contains(position)) {
                        targets.add(position);
                        imageTargets.put(imageName, targets);
                    }
                } else {
                    targets = new ArrayList<>();
                    targets.add(position);
                    imageTargets.put(imageName, targets);
                }
            }

            // Here data holds the MD5 digest of the cached file, not its contents, so it is
            // compared directly with the server digest.
            byte[] data = null;
            File imageFile = new File(context.getCacheDir(), "games/" + imageName);
            if (AppUtils.fileExists(imageFile)) {
                data = AppUtils.md5OfFile(imageFile);
            }

            if (data != null) {
                Log.wtf("check_banner", "checkGameBannerHash : " + imageName);

                byte[] downloadIconHash = ApiClient.fetchGameFileMd5(imageName);
                // If the server hash is missing, the method waits one second and runs again from
                // the start. Re-registering the same position is harmless because of the contains
                // check.
                if (downloadIconHash == null) {
                    AppUtils.sleep(1000L);
                    loadGameBanner(context, gameId, position);
                    return;
                }
                if (!Arrays.equals(downloadIconHash, data)) {
                    downloadGameBanner(context, imageName);
                }else{
                    // Hashes match, so the cached icon is current and only the row is refreshed to
                    // show it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        gameAdapter.refreshItem(position);
                    });
                }
            } else {
                downloadGameBanner(context, imageName);
            }
        });
    }

    /**
     * Follows the same download, cache and notify flow as downloadBanner, but with a context
     * supplied by the caller.
     */
    public final void downloadGameBanner(Context context, String imageName) {
        synchronized (imageName) {
            WorkerPools.downloadExecutor.execute(() -> {
                if (context == null) {
                    return;
                }
                byte[] bytes = ApiClient.downloadBytes("https://cloud.example/app/games/" + imageName);
                if (bytes != null) {
                    AppUtils.writeToFile(context.getCacheDir(), "games", imageName, bytes);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        synchronized (imageTargets) {
                            ArrayList<Object> targets = imageTargets.get(imageName);
                            if (targets != null) {
                                for (Object target : targets) {
                                    if (target instanceof ImageView) {
                                        showBannerImage(bytes, (ImageView) target);
                                    }
                                    if (target instanceof Integer) {
                                        gameAdapter.refreshItem((Integer) target);
                                    }
                                }
                            }
                        }
                    });
                }
                // The retry sleeps inside the current download task, then queues a new task for
                // the same file.
                if(bytes == null){
                    AppUtils.sleep(1000L);
                    downloadGameBanner(context, imageName);
                }
            });
        }
    }
}
