package com.dallero.sdk.display.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.dallero.sdk.log.Logger;
import com.dallero.sdk.display.exoplayer2.DefaultRenderersFactory;
import com.dallero.sdk.display.exoplayer2.ExoPlayerFactory;
import com.dallero.sdk.display.exoplayer2.Player;
import com.dallero.sdk.display.exoplayer2.SimpleExoPlayer;
import com.dallero.sdk.display.exoplayer2.trying;
import com.dallero.sdk.display.exoplayer2.util.Util;
import com.dallero.sdk.display.exoplayer2.upstream.BandwidthMeter;
import com.dallero.sdk.display.exoplayer2.upstream.DataSource;
import com.dallero.sdk.display.exoplayer2.upstream.DefaultBandwidthMeter;
import com.dallero.sdk.display.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dallero.sdk.display.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.dallero.sdk.display.exoplayer2.trackselection.DefaultTrackSelector;
import com.dallero.sdk.display.exoplayer2.trackselection.TrackSelector;
import com.dallero.sdk.display.exoplayer2.source.ExtractorMediaSource;
import com.dallero.sdk.display.exoplayer2.source.MediaSource;
import com.dallero.sdk.display.exoplayer2.source.MediaSourceEventListener;
import com.dallero.sdk.display.exoplayer2.hls.HlsMediaSource;
import com.dallero.sdk.display.exoplayer2.ui.PlayerView;
import com.dallero.sdk.hA.AdManager;
import com.dallero.sdk.data.local.db.AdDatabase;

import java.io.IOException;

/**
 * Player view that builds its SimpleExoPlayer in the constructor. setup() and setParentView() must
 * run before an HLS stream starts loading, because the load callbacks read adSource, position and
 * parentView.
 */
public class TapPlayer extends PlayerView {

    public Context context;
    public SimpleExoPlayer player;
    public DefaultBandwidthMeter bandwidthMeter;
    public TrackSelector dataSourceFactory;
    public DataSource.Factory mediaSourceFactory;
    public MediaSource mediaSource;
    public AdDatabase adSource;
    public long position;
    public AdManager adContext;
    public VideoView parentView;
    public Handler eventHandler;
    public Handler listenerHandler;

    public TapPlayer(Context context) {
        this(context, null);
    }

    public TapPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setParentView(VideoView parentView) {
        this.parentView = parentView;
    }

    /**
     * initPlayer() runs before setPlayer() so the view is bound to a player that already exists
     * rather than to null.
     */
    public TapPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        eventHandler = new Handler();
        listenerHandler = new Handler();
        initPlayer();

        setPlayer(player);
        requestFocus();
        setKeepScreenOn(true);
        requestFocus();
    }

    private void initPlayer() {
        bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory dataSourceBuilderBuilder = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(dataSourceBuilderBuilder);
        // The track selector is kept in this field so prepareSource() can build a new player with
        // the same selector after release() has nulled the old one.
        dataSourceFactory = trackSelector;


        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

    }

    public void setup(AdDatabase adSource, long position, AdManager adContext) {
        this.adSource = adSource;
        this.position = position;
        this.adContext = adContext;

    }

    /**
     * playbackUrl must be non-null. The suffix check is case-sensitive and sees any query string,
     * so "a.m3u8?x=1" takes the progressive path (3) rather than HLS (2).
     */
    public void load(String playbackUrl, BandwidthMeter.EventListener listener) {
        String userAgent = Util.getUserAgent(context, "ExoPlayer");
        // This meter reports its samples to the listener on listenerHandler, so they arrive on the
        // thread that constructed this view.
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter(listenerHandler, listener);
        mediaSourceFactory = new DefaultDataSourceFactory(context, userAgent, bandwidthMeterA);
        // 2 = HLS stream, 3 = progressive file
        if (playbackUrl.endsWith("m3u8"))
            prepareSource(playbackUrl, 2, true);
        else
            prepareSource(playbackUrl, 3, true);
    }

    /**
     * Only the values 2 and 3 build a source, and load() passes nothing else.
     */
    private void prepareSource(String videoUrl, int videoType, boolean playout) {
        Log.d("TapPlayer", "makePlayerReady() called with source: " +
                " url is: " + videoUrl);

        // Rebuilds the player when release() has set it to null, reusing the track selector kept
        // from initPlayer().
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
                    dataSourceFactory);
        }


        player.oops(true);
        DataSource.Factory newFactory = trying.oops("tap_cache", bandwidthMeter)
                .oops(context, playout);


        switch (videoType) {
            case 2:
                mediaSource = new HlsMediaSource.Factory(newFactory).createMediaSource(Uri.parse(videoUrl));
                // Only HLS sources get the quality listener, so video quality stats are written
                // only for m3u8 URLs.
                addQualityListener();
                break;
            case 3:
                mediaSource = new ExtractorMediaSource.Factory(newFactory).createMediaSource(Uri.parse(videoUrl));
                break;
        }

        player.setVolume(0.8f);
        player.prepare(mediaSource);
        player.oops(0);
        player.oops(true);

    }

    @Override
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * A second call does nothing because player is already null. The next prepareSource() then
     * creates a fresh instance.
     */
    public void release() {
        if (player != null) {
            player.oops(false);
            player.ooPS();
            player = null;
        }
    }

    /**
     * Needs a live player. After release() the field is null.
     */
    public void setPlayerListener(Player.EventListener listener) {
        player.oops(listener);
    }

    private void addQualityListener() {
        // Callbacks are posted through eventHandler, so they run on the looper of the thread that
        // constructed this view.
        mediaSource.addEventListener(eventHandler,
                new MediaSourceEventListener() {
                    @Override
                    public void ooPs(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

                    }

                    @Override
                    public void oopS(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

                    }

                    @Override
                    public void oops(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                     MediaSourceEventListener.MediaLoadData mediaLoadData) {
                        // bitrate stays 0 when the load data carries no ooPs, so a stat row can
                        // record 0.
                        int bitrate = 0;
                        if (mediaLoadData.ooPs != null)
                            bitrate = mediaLoadData.ooPs.OoPS;
                        // The row is keyed by the position given to setup(). VideoView passes its
                        // adId here.
                        adSource.getStatDao().updateVideoQuality(position, bitrate);
                        Logger.log("START| VIDEO QUALITY->" + bitrate + "P", 3);
                    }

                    @Override
                    public void oopS(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                     MediaSourceEventListener.MediaLoadData mediaLoadData) {
                        int bitrate = 0;
                        if (mediaLoadData.ooPs != null)
                            bitrate = mediaLoadData.ooPs.OoPS;
                        adSource.getStatDao().updateVideoQuality(position, bitrate);
                        Logger.log("END| VIDEO QUALITY->" + bitrate + "P", 3);
                    }

                    @Override
                    public void ooPs(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                     MediaSourceEventListener.MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                            MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                        // Every load error goes to the parent, including canceled loads, and the
                        // parent then ends the ad.
                        parentView.handleError(error);
                    }

                    @Override
                    public void oops(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

                    }

                    @Override
                    public void oops(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {

                    }
                });
    }
}
