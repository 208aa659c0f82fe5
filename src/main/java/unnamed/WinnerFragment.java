/*
 * Shows the result screen of a finished match from shared AppConstants values. It lists the seated
 * players in a grid, shows the winner's cached avatar and name, and fills the coin, point and
 * ticket tiles by whether the local player won. It also loads a banner ad when ads are enabled,
 * slides a crown into place and plays a finish sound after a delay. Audio focus callbacks and the
 * sound code share the mediaPlayer field, and releasePlayer ends playback on completion, pause,
 * destroy or focus stop. AppConstants must be filled before the view is created.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.utilities.AdProviders;
import com.taldeza.dataClasses.AccountData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WinnerFragment extends BaseFragment {
    public PlayerGridAdapter adapter;
    public List<AccountData> players = new ArrayList<>();
    public ProgressBar progressBar;
    public ImageView winnerAvatar;
    public AdView adView;
    public MediaPlayer mediaPlayer;

    /**
     * Every constructor call overwrites this, so getInstance returns the most recently built
     * fragment and creates one only when none exists.
     */
    public static BaseFragment instance;

    public WinnerFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new WinnerFragment();
        }
        return instance;
    }

    /**
     * Needs the views set in onCreateView; with no context or no player ids it does nothing. With
     * winner 2 and playerIds {5, -1, 9} it looks for "Profiles/Avatars/9.jpg" in the cache dir and
     * shows it circle-cropped, otherwise shows the spinner over an empty image.
     */
    public final void loadAvatar() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (AppConstants.playerIds != null) {
            // AppConstants.winner must be a valid index into playerIds.
            int avatarId = AppConstants.playerIds[AppConstants.winner];
            File avatarFile = new File(context.getCacheDir(), "Profiles/Avatars/" + avatarId + ".jpg");
            if (avatarFile.exists()) {
                progressBar.setVisibility(View.GONE);
                Glide.with(context).load(avatarFile).apply(RequestOptions.circleCropTransform()).into(winnerAvatar);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                winnerAvatar.setImageBitmap(null);
            }
        }

    }

    public final void registerPlaybackCallback() {
        // Each callback reads mediaPlayer when invoked, so it acts on the current player and does
        // nothing while none exists.
        AppUtils.AudioFocusHelper.setPlaybackController(new AppUtils.AudioFocusHelper.AudioCallback() {
            @Override
            public void pause() {
                if (mediaPlayer != null)
                    mediaPlayer.pause();
            }

            @Override
            public void start() {

                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    // Restoring full volume undoes any earlier duck.
                    mediaPlayer.setVolume(1, 1);
                }
            }

            @Override
            public void duck() {
                // Lower the volume while another sound takes precedence
                if (mediaPlayer != null) {
                    // log(60)/log(100) is about 0.889, so both channels drop to about 0.111.
                    float vol = (float) (1 - (Math.log(60) / Math.log(100)));
                    mediaPlayer.setVolume(vol, vol);
                }
            }

            @Override
            public void stop() {
                // Stopping also abandons audio focus, through releasePlayer.
                releasePlayer();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context == null)
            return;
        // The banner is added hidden and becomes visible only in onAdLoaded; a failed load keeps
        // it hidden.
        adView = new AdView(context);
        adView.setAdSize(AdProviders.getBannerSize(context));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setVisibility(View.GONE);
        FrameLayout container = view.findViewById(R.id.ad_banner_show_winners);
        container.addView(adView);

        // With ads unavailable no request is made and the banner stays gone.
        if (AppConstants.adAvailability) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_winners, container, false);

        TcpConnectionManager.setSecondaryListener(null);

        FrameLayout squareView = view.findViewById(R.id.squareView);

        progressBar = view.findViewById(R.id.progressBar);
        winnerAvatar = view.findViewById(R.id.winnerAvatar);

        // Waits 2.5 s off the main thread before the sound starts; playFinishSound itself starts a
        // second thread.
        new Thread(() -> {
            AppUtils.sleep(2500);
            playFinishSound();
        }).start();

        int column = 1;
        // Only ids other than -1 are counted and listed: {5, -1, 9, 12} gives three players.
        int seatedPlayers = 0;
        if (AppConstants.playerIds != null) {

            // The page is reused from match to match: only this match's players are listed.
            players.clear();
            for (int i = 0; i < AppConstants.playerIds.length; i++) {
                if (AppConstants.playerIds[i] != -1) {
                    seatedPlayers++;
                    AccountData player = new AccountData();
                    player.id = AppConstants.playerIds[i];
                    player.gamerTag = AppConstants.playerNames[i];
                    players.add(player);
                }
            }
            // The column count uses the full array length, empty seats included, so the example
            // above gets 4 and thus 2 columns.
            column = columnCountFor(AppConstants.playerIds.length);
        }

        // The net win is the pot from all seated players minus the player's own fee: pot 100, 3
        // seated, fee 100 gives 200.
        String coinWon = AppUtils.formatNumber((AppConstants.potPerPlayer * seatedPlayers) - AppConstants.entryFee);
        String pointsWon = AppUtils.formatNumber(AppConstants.winPoints);
        String coinLost = AppUtils.formatNumber(AppConstants.entryFee);
        String pointsLost = AppUtils.formatNumber(AppConstants.losePoints);

        // Tapping a player cell opens that player's profile.
        adapter = new PlayerGridAdapter(column, playerId -> {
            ProfileNavigator.openProfile(getContext(), playerId, null, null);
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), column);

        RecyclerView playersList = view.findViewById(R.id.playersList);
        playersList.setLayoutManager(manager);
        playersList.setAdapter(adapter);

        adapter.setPlayers(players);

        new Handler(Looper.getMainLooper()).post(() -> {

            // The crown starts three quarters of its height above its place (150 px for a 200 px
            // holder) and slides down over 3 s after a 3 s delay.
            int translateDistance = view.findViewById(R.id.crown_holder).getHeight() * 3 / 4;
            TranslateAnimation showAnimation = new TranslateAnimation(0
                    , 0, -translateDistance, 0);
            showAnimation.setDuration(3000);
            showAnimation.setStartOffset(3000);
            view.findViewById(R.id.crown_holder).startAnimation(showAnimation);
        });

        // Runs after the next layout, when widths are known: a 400 px wide square gets 300 px
        // height, and the prize row gets a tenth of the root width.
        AppUtils.onNextLayout(view, () -> {
            ViewGroup.LayoutParams params = squareView.getLayoutParams();
            params.height = squareView.getWidth() * 3 / 4;
            squareView.setLayoutParams(params);

            view.findViewById(R.id.fragment_show_winner_prizes).getLayoutParams().height = (int) (view.getMeasuredWidth() * 0.1f);
            // Setting the params back makes the view apply the changed height; editing the object
            // alone does not request a new layout.
            view.findViewById(R.id.fragment_show_winner_prizes).setLayoutParams(view.findViewById(R.id.fragment_show_winner_prizes).getLayoutParams());

            if (AppConstants.playerIds != null) {

                ((TextView) view.findViewById(R.id.winner)).setText(AppConstants.playerNames[AppConstants.winner]);
                TextView gameResult = view.findViewById(R.id.gameResult);
                View fragment_show_winner_coin = view.findViewById(R.id.fragment_show_winner_coin);
                View fragment_show_winner_points = view.findViewById(R.id.fragment_show_winner_points);
                View fragment_show_winner_tickets = view.findViewById(R.id.fragment_show_winner_tickets);
                ImageView fragment_show_winner_coin_plus = view.findViewById(R.id.fragment_show_winner_coin_plus);
                ImageView fragment_show_winner_points_plus = view.findViewById(R.id.fragment_show_winner_points_plus);
                ImageView fragment_show_winner_tickets_plus = view.findViewById(R.id.fragment_show_winner_tickets_plus);
                // Both values are seat indexes, so the branch shows the local player's own
                // outcome.
                if (AppConstants.winner == AppConstants.localPlayer) {
                    gameResult.setText(getString(R.string.you_won));
                    fragment_show_winner_coin_plus.setImageResource(R.drawable.ic_plus);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_coin_text)).setText(coinWon);
                    fragment_show_winner_coin.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.you_won_coins, coinWon));
                    });
                    fragment_show_winner_points_plus.setImageResource(R.drawable.ic_plus);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_points_text)).setText(pointsWon);
                    fragment_show_winner_points.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.you_won_points, pointsWon));
                    });
                    fragment_show_winner_tickets_plus.setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_tickets_text)).setText(AppUtils.formatNumber(AppConstants.winTickets));
                    fragment_show_winner_tickets.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.you_won_tickets, AppUtils.formatNumber(AppConstants.winTickets)));
                    });
                } else {
                    // A loss shows the entry fee with a minus, the lose points with a plus, and
                    // zero tickets with the plus hidden.
                    gameResult.setText(getString(R.string.you_lost));
                    fragment_show_winner_coin_plus.setImageResource(R.drawable.ic_minus);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_coin_text)).setText(coinLost);
                    fragment_show_winner_coin.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.try_to_win_next_time));
                    });
                    fragment_show_winner_points_plus.setImageResource(R.drawable.ic_plus);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_points_text)).setText(pointsLost);
                    fragment_show_winner_points.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.you_won_points, pointsLost));
                    });
                    fragment_show_winner_tickets_plus.setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.fragment_show_winner_tickets_text)).setText(AppUtils.formatNumber(0));
                    fragment_show_winner_tickets.setOnClickListener(clicked -> {
                        ToastHelper.show(getContext(), getString(R.string.try_to_win_next_time));
                    });
                }
            }
        });

        loadAvatar();
        registerPlaybackCallback();

        // The back button is a square 15% of the screen width, animates when pressed and hands a
        // click to the activity's back handling.
        int buttonSize = (int) (AppConstants.screenWidth * 0.15);
        ImageView backButton = view.findViewById(R.id.back_button);
        ViewGroup.LayoutParams buttonParam = backButton.getLayoutParams();
        buttonParam.width = buttonParam.height = buttonSize;
        backButton.setLayoutParams(buttonParam);
        backButton.setOnTouchListener(AppUtils.createPressAnimation());
        Glide.with(this).load(R.drawable.back_button)
                .into(backButton);
        backButton.setOnClickListener(clicked -> {
            ComponentActivity parent = getActivity();
            if (parent != null)
                parent.onBackPressed();
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the controller stops later focus callbacks from reaching this fragment.
        releasePlayer();
        AppUtils.AudioFocusHelper.setPlaybackController(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends the sound, and the main-thread check in playFinishSound
        // keeps a late sound from starting.
        releasePlayer();
    }

    public void playFinishSound() {
        new Thread(() -> {
            // A fragment detached in the meantime gets no sound.
            Context context = getContext();
            if (context == null)
                return;
            // If focus is not granted, no player is created and nothing plays.
            boolean result = AppUtils.AudioFocusHelper.requestFocus(context, 2);
            if (result) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.finish_sound);
                // Completion frees the player and gives up focus.
                player.setOnCompletionListener(mp -> {
                    releasePlayer();
                });
                // Started on the main thread, where onPause releases it: a page paused meanwhile plays nothing.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mediaPlayer = player;
                    if (isResumed())
                        player.start();
                    else
                        releasePlayer();
                });
            }
        }).start();
    }

    /**
     * Focus is abandoned even when no player exists; release errors are logged, not thrown, and a
     * released player's field is cleared so repeat calls skip release.
     */
    public final void releasePlayer() {
        AppUtils.AudioFocusHelper.abandonFocus();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Zero or one player gives 1 column, 2 to 6 give 2, and 7 or more give 3; for example 4 gives
     * 2 and 8 gives 3.
     */
    public final int columnCountFor(int playersCount) {
        if (playersCount < 2) {
            return 1;
        }
        if (playersCount <= 6) {
            return 2;
        }
        return 3;
    }

}
