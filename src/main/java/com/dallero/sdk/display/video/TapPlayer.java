/*
 * Wraps an ExoPlayer in a player view for video ads. The constructor builds the player with an
 * adaptive track selector and a bandwidth meter. load() then picks HLS or progressive playback
 * from the URL suffix and starts it at once. For HLS, load events write the current format height
 * into the stat row for adId and pass load errors to the owning VideoView. release() drops the
 * player and a later load() builds a new one, so getPlayer() can return null in between.
 */
package com.dallero.sdk.display.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.dallero.sdk.log.Logger;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.data.db.DbHelper;

import java.io.IOException;

/**
 * Player view that builds its SimpleExoPlayer in the constructor. setup() and setParentView() must
 * run before an HLS stream starts loading, because the load callbacks read adSource, adId and
 * parentView.
 */
public class TapPlayer extends PlayerView {

    public Context context;
    public ExoPlayer player;
    public DefaultBandwidthMeter bandwidthMeter;
    public TrackSelector trackSelector;
    public DataSource.Factory mediaSourceFactory;
    public MediaSource mediaSource;
    public DbHelper adSource;
    public long adId;
    public AdManager adManager;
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

    public TapPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both handlers bind to the looper of the thread running the constructor, so media-source
        // events and bandwidth samples arrive on that thread; on a thread without a looper, new
        // Handler() throws.
        eventHandler = new Handler();
        listenerHandler = new Handler();
        initPlayer();

        setPlayer(player);
        requestFocus();
        setKeepScreenOn(true);
        requestFocus();
    }

    /**
     * trackSelector and bandwidthMeter stay in fields because prepareSource() reuses them: the
     * selector when it rebuilds a released player, and the meter when it builds the data source
     * factory.
     */
    private void initPlayer() {
        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        this.trackSelector = trackSelector;


        player = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

    }

    public void setup(DbHelper adSource, long adId, AdManager adManager) {
        this.adSource = adSource;
        this.adId = adId;
        this.adManager = adManager;

    }

    /**
     * Registers the listener on a separate meter whose transfer listener is attached to the HTTP
     * factory saved in mediaSourceFactory, then passes the URL on with playout true. Only a URL
     * whose last characters are m3u8 counts as HLS; for example "live/master.m3u8?t=1" ends in the
     * query string and takes the progressive path.
     */
    public void load(String playbackUrl, BandwidthMeter.EventListener listener) {
        String userAgent = Util.getUserAgent(context, "ExoPlayer");
        DefaultBandwidthMeter reportingMeter = new DefaultBandwidthMeter.Builder(context).build();
        reportingMeter.addEventListener(listenerHandler, listener);
        mediaSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(reportingMeter.getTransferListener()));
        // 2 = HLS stream, 3 = progressive file
        if (playbackUrl.endsWith("m3u8"))
            prepareSource(playbackUrl, 2, true);
        else
            prepareSource(playbackUrl, 3, true);
    }

    /**
     * Rebuilds the player if release() cleared it, then creates the media source for videoType and
     * starts playback from position 0 at volume 0.8. Only 2 and 3 are handled; any other value
     * leaves mediaSource as it was.
     */
    private void prepareSource(String videoUrl, int videoType, boolean playout) {
        Log.d("TapPlayer", "makePlayerReady() called with source: " +
                " url is: " + videoUrl);

        if (player == null) {
            player = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                    .setTrackSelector(trackSelector).build();
            setPlayer(player);
        }


        player.setPlayWhenReady(true);
        // The cache name tap_cache and the constructor's meter go to VideoDataSourceBuilder, and
        // the playout flag is only passed through to buildFactory().
        DataSource.Factory newFactory = VideoDataSourceBuilder.create("tap_cache", bandwidthMeter)
                .buildFactory(context, playout);


        switch (videoType) {
            case 2:
                mediaSource = new HlsMediaSource.Factory(newFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
                // Quality tracking is attached only for HLS, so progressive files never update the
                // stat row or send load errors through this listener.
                addQualityListener();
                break;
            case 3:
                mediaSource = new ProgressiveMediaSource.Factory(newFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
                break;
        }

        player.setVolume(0.8f);
        player.setMediaSource(mediaSource);
        // prepare() starts loading, and seekTo(0) puts playback at the start of the default window
        // before it begins.
        player.prepare();
        player.seekTo(0);
        player.setPlayWhenReady(true);

    }

    /**
     * Returns the field as it is, which is null after release() until the next load() rebuilds the
     * player.
     */
    @Override
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Stops playback before releasing and nulls the field so prepareSource() knows to build a new
     * player; a second call does nothing.
     */
    public void release() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    /**
     * Needs a live player, so call it after construction or load() and before release(); a
     * listener added here is not carried over to a player that prepareSource() rebuilds.
     */
    public void setPlayerListener(Player.Listener listener) {
        player.addListener(listener);
    }

    /**
     * Subscribes to the load events of the HLS source just created; the callbacks run on
     * eventHandler's thread.
     */
    private void addQualityListener() {
        mediaSource.addEventListener(eventHandler,
                new MediaSourceEventListener() {
                    @Override
                    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                     MediaLoadData mediaLoadData) {
                        // bitrate stays 0 when the load data carries no track format, so a stat row
                        // can record 0.
                        int bitrate = 0;
                        // The value stored is the format's height in pixels: a 1280x720 rendition
                        // gives 720 and logs "START| VIDEO QUALITY->720P".
                        if (mediaLoadData.trackFormat != null)
                            bitrate = mediaLoadData.trackFormat.height;
                        // The row is keyed by the ad id given to setup().
                        adSource.getStatDao().updateVideoQuality(adId, bitrate);
                        Logger.log("START| VIDEO QUALITY->" + bitrate + "P", Log.DEBUG);
                    }

                    @Override
                    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                     MediaLoadData mediaLoadData) {
                        int bitrate = 0;
                        if (mediaLoadData.trackFormat != null)
                            bitrate = mediaLoadData.trackFormat.height;
                        // Each call overwrites the same row, so it holds the height from whichever
                        // load event came last.
                        adSource.getStatDao().updateVideoQuality(adId, bitrate);
                        Logger.log("END| VIDEO QUALITY->" + bitrate + "P", Log.DEBUG);
                    }

                    @Override
                    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                     MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                        // Any HLS load error, canceled or not, goes to VideoView.handleError(),
                        // which releases this player and closes the activity.
                        parentView.handleError(error);
                    }

                    @Override
                    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

                    }
                });
    }
}
