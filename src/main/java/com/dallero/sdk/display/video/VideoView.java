/*
 * Hosts a TapPlayer inside a layout and drives a full-screen video ad through its life. setAd()
 * loads ad data and builds the player and loading view, then hands both to a VideoPresenter.
 * Player callbacks hide the loading view and start the web controller at the first READY, and
 * record the completed view once at the end. Playback and HLS load errors go to handleError(),
 * which reports them and closes the activity. The flags ready, ended and hasError keep these
 * one-time steps from repeating.
 */
package com.dallero.sdk.display.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.dallero.sdk.log.Logger;
import com.dallero.sdk.adview.ADView;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.display.util.StatePrefs;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.AdUtils;
import com.dallero.sdk.data.model.AdConfig;
import com.dallero.sdk.ads.model.AdUnit;
import com.dallero.sdk.core.data.db.adunit.AdUnitDao;
import com.dallero.sdk.core.data.db.DbHelper;
import com.dallero.sdk.internal.session.AdSession;

public class VideoView extends RelativeLayout implements BandwidthMeter.EventListener, Player.Listener {

    /**
     * Must be an ADView, because the state callbacks cast it to call initWebController() and
     * initFullImagePanel().
     */
    public Activity activity;
    public TapPlayer player;
    public LoadingView loadingView;
    public AdConfig adConfig;
    public boolean autoPlay;
    public AdManager adManager;
    public long adId;
    /**
     * Takes the values 0, 3, 4 and 6 in this class; pause() does nothing once it is 6.
     */
    public int videoState;
    public VideoPresenter controller;
    public RelativeLayout.LayoutParams centerLayoutParams;
    public String videoUrl = "";
    /**
     * Playback position in milliseconds saved by pause(); it stays -1 until the first pause.
     */
    public long resumePosition = -1;
    /**
     * ready is set at the first STATE_READY, ended when completion is recorded and hasError in
     * handleError(); only reset() clears them again.
     */
    public boolean ended = false;
    public boolean hasError = false;
    public boolean ready = false;


    public VideoView(Activity activity) {
        this(activity, null);
    }


    public VideoView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }


    public VideoView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        videoState = 0;

    }

    public int getVideoState() {
        return videoState;
    }

    /**
     * Needs setAd() to have run, since player and controller are used without checks. Clearing the
     * flags lets the next READY and ENDED run their one-time steps again. Because the player is
     * released, playback can only restart through TapPlayer.load().
     */
    public void reset() {
        ended = false;
        hasError = false;
        ready = false;
        player.release();
        controller.pauseVideo();
    }

    public boolean isError() {
        return hasError;
    }

    /**
     * Acts only when a player exists and is not set to play: it seeks back to the position pause()
     * saved and marks the state 3.
     */
    public void resume() {
        if (player != null && player.getPlayer() != null && !player.getPlayer().getPlayWhenReady()) {
            player.getPlayer().seekTo(resumePosition);
            player.getPlayer().setPlayWhenReady(true);
            videoState = 3;
        }
    }

    /**
     * Pauses only a player that is READY, playing and not ended, and saves its position for
     * resume(); in any other state the call does nothing.
     */
    public void pause() {
        if (player != null && player.getPlayer() != null && player.getPlayer()
                .getPlaybackState() == Player.STATE_READY &&
                player.getPlayer().getPlayWhenReady() && videoState != 6) {
            resumePosition = player.getPlayer().getCurrentPosition();
            player.getPlayer().setPlayWhenReady(false);
            videoState = 4;
        }
    }

    /**
     * The order matters. Ad data is loaded before the player starts fetching, and createPlayer()
     * begins loading at once. Any state callback that arrives before initController() returns
     * early because controller is null. The loading view exists before the controller takes it.
     */
    public void setAd(AdConfig adConfig, boolean autoPlay, AdManager adManager) {
        setBackgroundColor(Color.parseColor("#000000"));
        this.adConfig = adConfig;
        this.autoPlay = autoPlay;
        this.adManager = adManager;
        adId = adManager.getAdId();
        videoUrl = adConfig.getVideoUrl();

        loadAdData();
        createPlayer();
        createCenterParams();
        loadingView = new LoadingView(this.adManager.getContext(), this.adManager.getConfigPrefs().getLoadingWebUrl());
        addView(loadingView, centerLayoutParams);
        initController();

        animateLoadingIn();


    }

    /**
     * Fades the loading view in over 300 ms. The view is made visible only while ready is false,
     * so if the first READY has already hidden it, the animation leaves it gone.
     */
    private void animateLoadingIn() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(loadingView, "alpha", 0.0F, 1.0F));
        animatorSet.setInterpolator(new AccelerateInterpolator(1.5F));
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animator) {
                if (!ready) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!ready) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        }
        );
        animatorSet.start();

    }

    /**
     * Resolves the ad unit from the stored JSON only when the manager has no load state yet. It
     * returns quietly on empty JSON or a missing DAO, and falls back to the DbHelper singleton
     * when the manager has none. When no row matches, the current unit stays unchanged.
     */
    private void loadAdData() {
        if (adManager.getLoadState() != null) {
            return;
        }
        String adJson = adConfig.getAdUnitJson();
        if (adJson == null || "".equals(adJson)) {
            return;
        }

        DbHelper dbHelper = adManager.getDbHelper();
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(activity);
        }
        AdUnitDao adUnitDao = dbHelper.getAdUnitDao();
        if (adUnitDao == null) {
            return;
        }
        AdUnit adUnit = adUnitDao.findUnit(adJson);
        if (adUnit != null) {
            adManager.setCurrentUnit(adUnit);
        }

    }

    /**
     * The listener is attached before load() so that no state change is missed once loading
     * starts; the player fills this view, centered.
     */
    private void createPlayer() {

        player = new TapPlayer(adManager.getContext());
        player.setParentView(this);
        player.setup(adManager.getDbHelper(), adId, adManager);

        LayoutParams videoViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        videoViewParam.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        this.addView(player, videoViewParam);
        player.setPlayerListener(this);
        player.load(videoUrl, this);
    }

    /**
     * bindAd() comes last, after the presenter has its view, a new AdSession for the manager's
     * task, and the loading view.
     */
    private void initController() {
        controller = new VideoPresenter(activity, this, autoPlay);
        controller.setAdSession(new AdSession(adManager.getTask()));
        controller.attachView(this);
        controller.setLoadingView(loadingView);
        controller.bindAd(adManager);
    }

    private void createCenterParams() {
        centerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        centerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
    }

    /**
     * Sets hasError first so a later STATE_ENDED cannot record completion. A null error, as
     * onPlayerError() passes when it cannot unwrap the cause, skips the error reporter but still
     * writes the stat event, finishes the ad, sends internalError with the unit code and closes
     * the activity.
     */
    public void handleError(Exception error) {
        hasError = true;
        ready = false;
        player.release();
        Logger.log("[VideoView] Error While playing video ad with value = [" + error + "]", Log.WARN);
        if (error != null) {
            adManager.getErrorReporter().reportError(error, "VideoView", "onErrorOccurred");
            Logger.logDefault("[VideoView] onErrorOccurred happened with: error = [" + error + "]");
        }
        adManager.getDbHelper().getStatDao().addEvent(adId, 1, 300);
        AdUtils.finishAd(adManager, adId);
        adManager.sendResult(ADResultListener.ADResult.internalError, adConfig.getUnitCode());
        activity.finish();


    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (controller == null)
            return;
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Logger.log("onPlayerStateChanged: STATE_BUFFERING", Log.ERROR);
                controller.setLoadingVisible(true);
                break;
            // Every READY hides the loading view; only the first READY since setAd() or reset()
            // also dismisses the presenter and starts the activity's web controller.
            case Player.STATE_READY:
                Logger.log("onPlayerStateChanged: STATE_READY," + ready, Log.ERROR);
                loadingView.setVisibility(GONE);
                controller.setLoadingVisible(false);
                if (ready)
                    break;
                ready = true;
                controller.dismiss();
                ((ADView) activity).initWebController();
                break;
            case Player.STATE_ENDED:
                // Records completion at most once, and only after playback reached READY with no
                // error; setting ended stops a second ENDED from counting again.
                if (!ended && ready && !hasError) {
                    videoState = 6;
                    Logger.log("STATE_ENDED", 1);
                    // The stored view percent must be a numeric string, or parseInt throws. The
                    // ad is then marked viewed.
                    adManager.getDbHelper().getStatDao().addEventWithValue(adId, 4, 1,
                            Integer.parseInt(StatePrefs.getAdViewPercent(adManager.getContext())));
                    StatePrefs.setAdView(adManager.getContext(), 1);
                    ((ADView) activity).initFullImagePanel(false, true);
                    controller.onVideoEnded();
                    ended = true;
                }
                break;
            case Player.STATE_IDLE:
                // IDLE sets the state back to 0 and leaves the flags untouched.
                videoState = 0;
                break;
        }
    }

    /**
     * Only a source-type ExoPlaybackException yields a cause. getSourceException() throws
     * IllegalStateException for the other types, and any other PlaybackException fails the cast;
     * in both cases handleError() receives null.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Exception exception = null;
        try {
            exception = ((ExoPlaybackException) error).getSourceException();
        } catch (IllegalStateException e) {
            Log.d("Video-View", "onErrorOccurred happened with: error = [" + e + "]");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("Video-View", "onErrorOccurred happened with: error = [" + e + "]");
            e.printStackTrace();
        }
        handleError(exception);
    }

    @Override
    public void onPositionDiscontinuity(int periodIndex) {

    }


    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Bandwidth samples from the meter set up in TapPlayer.load() arrive here and are not used.
     */
    @Override
    public void onBandwidthSample(int reason, long oldPosition, long newPosition) {

    }
}
