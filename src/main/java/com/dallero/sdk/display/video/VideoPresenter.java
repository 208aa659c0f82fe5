/*
 * Drives the controls laid over a full-screen video ad: it wires the controller view's mute, close
 * and force-link buttons, polls the player every 150 ms through a Handler to move the progress bar
 * and report quartiles, and records viewing state in StatePrefs. Calls must come in order:
 * attachView builds the controller and time formatter, then setAdSession and bindAd attach the ad
 * data, and dismiss starts the polling loop. Closing goes through a confirm dialog and either
 * hands over to the end-card panel or finishes the activity. Pausing, ending and clicks stop the
 * loop by removing the pending progress message.
 */
package com.dallero.sdk.display.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallero.sdk.adview.ADView;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdManager;
import com.dallero.sdk.core.AdStore;
import com.dallero.sdk.core.BasePresenter;
import com.dallero.sdk.display.ConfirmDialog;
import com.dallero.sdk.display.image.CloseView;
import com.dallero.sdk.display.image.ImageAdDisplay;
import com.dallero.sdk.display.image.ImageAdLoader;
import com.dallero.sdk.display.util.ScreenUtil;
import com.dallero.sdk.display.util.StatePrefs;
import com.dallero.sdk.data.storage.FileHandler;
import com.dallero.sdk.internal.resources.remote.tracking.VideoTracker;
import com.dallero.sdk.internal.session.AdSession;
import com.google.android.exoplayer2.C;

import java.util.Formatter;
import java.util.Locale;

public class VideoPresenter extends BasePresenter {

    /**
     * Delay in milliseconds between two progress polls, so the bar and quartile checks refresh
     * about six to seven times a second.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 150;
    /**
     * Message code of the self-repeating poll; removing messages with this code is the only way
     * the loop is stopped.
     */
    private static final int VIDEO_PROGRESS = 100;
    public Activity activity;
    public Handler progressHandler;
    public Formatter formatter;
    public AdManager adManager;
    public long adId;
    public ImageView muteButton;
    public com.dallero.sdk.display.defined.ProgressBar progressBar;
    public ProgressBar loadingBar;
    public ControllerView controllerView;
    public CloseView closeView;
    public StringBuilder timeBuilder;
    public AudioManager audioManager;
    /**
     * Each quartile flag holds the result of its trackQuartile call, so a report that returns
     * false is tried again on the next poll.
     */
    public boolean firstQuartileSent = false;
    public boolean midpointSent = false;
    public boolean thirdQuartileSent = false;
    public boolean isReady = false;
    public boolean isCompleted = false;
    public boolean isPlaying = false;
    /**
     * Starts true, so the first mute-button click takes the silencing branch.
     */
    public boolean isMuted = true;
    public boolean closeEnabled = true;
    public LoadingView loadingView;
    public ForceLinkLayout forceLinkLayout;
    public VideoView videoView;
    public VideoTracker tracker;
    public AdSession adSession;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int i) {

            switch (i) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                // Only a permanent loss gives the focus back; gain and the transient losses are
                // ignored, and playback is not paused here.
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    public VideoPresenter(Activity activity, VideoView videoView, boolean closeEnabled) {
        this.activity = activity;
        this.videoView = videoView;
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // that thread needs a looper, normally the main thread.
        progressHandler = new ProgressHandler();
        this.closeEnabled = closeEnabled;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private void showCloseConfirmDialog() {

        ConfirmDialog mDialog = new ConfirmDialog.Builder(activity)
                .setTitle("توجه")
                .setMessage("در صورت بستن ویدیو، جایزه ای به شما تعلق نمی گیرد")
                .setLeftText("بستن ویدیو")
                .setRightText("ادامه ویدیو")
                .setListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onRightClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                        videoView.resume();
                    }

                    @Override
                    public void onLeftClick(ConfirmDialog dialog) {
                        // The dismiss listener is cleared first, so dismissing for a close does
                        // not resume the video that is about to be closed.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        handleClose();
                    }
                }).build();
        // Dismissal by any path but the close button resumes the video, including dismissal
        // without a button.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                videoView.resume();
            }
        });
        mDialog.show();
    }

    private void handleClose() {
        // With an end card, the player stays alive and paused behind the image panel; the cast
        // needs the activity to be an ADView.
        if (adManager.getLoadState().hasEndCard()) {
            adManager.getDbHelper().getTracker().trackClose(adId);
            progressHandler.removeMessages(VIDEO_PROGRESS);
            videoView.pause();
            ((ADView) activity).initFullImagePanel(false, false);
        } else {
            // Without an end card, the ad is recorded as closed, removed from AdStore, reported to
            // the result listener and its activity finished.
            StatePrefs.setAdClosed(activity, 1);
            adManager.getDbHelper().getTracker().trackStatus(adId, 1, 100);
            AdStore.remove(adManager, adId);
            adManager.notifyResult(ADResultListener.ADResult.adVideoClosedOnView, adSession.getResultData());
            activity.finish();
        }
    }

    private void updateProgress() {
        // The isPlaying check lets a poll already dequeued after a pause do nothing.
        if (videoView != null && videoView.player.getPlayer() != null && isPlaying) {

            long position = videoView.player.getPlayer().getCurrentPosition();
            long duration = videoView.player.getPlayer().getDuration();

            // Example: position 30000 and duration 40000 give 75.0, which is not above 75, so the
            // midpoint branch runs and the bar shows 75.
            float percent = (float) position / duration * 100;
            int iPercent = (int) percent;

            // the player reports this value while the duration is still unknown
            if (progressBar != null && position > -1 && duration != C.TIME_UNSET) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // The stored value is the seconds part of the position only, as two digits from
                // formatTime.
                StatePrefs.setAdViewPercent(activity, ScreenUtil.formatNumber(formatTime((int) position)));

                progressBar.setProgress(iPercent);

                // The branches are exclusive and checked from the top, so each poll marks only the
                // highest quartile passed; a jump from below 25 to above 75 reports only the
                // third.
                if (percent > 75) {
                    StatePrefs.setAdView75(activity, 1);
                    if (!thirdQuartileSent) {
                        thirdQuartileSent = tracker.trackQuartile(adId, 3);
                    }
                } else if (percent > 50) {
                    StatePrefs.setAdView50(activity, 1);
                    if (!midpointSent) {
                        midpointSent = tracker.trackQuartile(adId, 2);
                    }
                } else if (percent > 25) {
                    StatePrefs.setAdView25(activity, 1);
                    if (!firstQuartileSent) {
                        firstQuartileSent = tracker.trackQuartile(adId, 1);
                    }
                }
            }
        }
    }

    public void pauseVideo() {
        if (progressHandler != null)
            progressHandler.removeMessages(VIDEO_PROGRESS);
        // The player itself is not paused here; only the poll loop stops and audio focus is
        // released.
        isPlaying = false;
        releaseAudioFocus();
    }

    public void togglePlayback() {
        // Does nothing when not playing, so it never resumes playback.
        if (isPlaying) {
            progressHandler.removeMessages(VIDEO_PROGRESS);
            isPlaying = !isPlaying;
            videoView.pause();
        }
    }

    private void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private void requestAudioFocus() {
        // Requests transient focus on the music stream; the returned grant result is not checked.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void attachView(ViewGroup adViewHolder) {
        if (controllerView == null) {
            controllerView = new ControllerView(activity);
        }

        ViewGroup.LayoutParams controllerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The controller fills the holder; bindViews must follow so the fields used by bindAd and
        // the poll are set.
        adViewHolder.addView(controllerView, controllerParams);
        bindViews();
        timeBuilder = new StringBuilder();
        // The formatter writes into timeBuilder, which formatTime empties before each use.
        formatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    private void bindViews() {
        progressBar = controllerView.getProgress();
        loadingBar = controllerView.getLoading();
        muteButton = controllerView.getMute();
        forceLinkLayout = controllerView.getForceLinkLayout();
        forceLinkLayout.setActionClickListener(new ForceLinkClickListener());
        muteButton.setOnClickListener(new MuteClickListener());
        loadingBar.setVisibility(View.INVISIBLE);
        closeView = controllerView.getClose();
    }

    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    private String formatTime(int time) {
        String s = "00";
        // Integer division already truncates, so time/1000 is whole seconds despite the name;
        // example: 125000 ms gives 125, then 125 % 60 gives 5 and the result "05".
        int mins = (int) Math.floor(time / 1000);
        int secs = mins % 60;
        // Without this reset the formatter would append to earlier output and the string would
        // grow on every call.
        timeBuilder.setLength(0);

        s = formatter.format("%02d", secs).toString();

        return s;
    }

    public void bindAd(AdManager adManager) {

        this.adManager = adManager;
        tracker = this.adManager.getDbHelper().getTracker();
        adId = this.adManager.getAdId();
        forceLinkLayout.bindAd(adManager.getErrorReporter(), adSession.getImageInfo(), adManager.getLoadState().getForceLinkInfo());

        // The close button works if the caller allows it or the ad has an end card or is
        // skippable; otherwise it is hidden and the ad cannot be closed from here.
        if (closeEnabled || adManager.getLoadState().hasEndCard() || adManager.getLoadState().isSkippable()) {
            closeView.setOnClickListener(new CloseClickListener());
        } else {
            closeView.setVisibility(View.GONE);
        }

    }

    public void dismiss() {
        // Despite its name this method starts the session: it reports the skippable status, shows
        // the force link, sets the close view's loading state and starts polling.
        if (adManager.getLoadState().isSkippable()) {
            adManager.getDbHelper().getTracker().trackStatus(adManager.getAdId(), 0, 400);
        }

        ForceLinkLayout.tryShow(forceLinkLayout);

        closeView.setLoading(adManager.getLoadState().isSkippable(), 1);

        // The isPlaying guard keeps a second call from posting another message, which would run
        // two poll chains side by side.
        if (controllerView != null && !isPlaying) {
            requestAudioFocus();
            progressHandler.sendEmptyMessage(VIDEO_PROGRESS);
            isPlaying = !isPlaying;
        }
    }

    /** The video played to its end: the progress updates stop. */
    public void onVideoEnded() {
        isCompleted = true;
        // Sets the completed flag before stopping the loop and releasing audio focus; the player
        // is not touched.
        pauseVideo();
    }

    public void setLoadingVisible(boolean b) {
        loadingBar.setVisibility(View.INVISIBLE);
        if (b)
            loadingBar.setVisibility(View.VISIBLE);
        else
            loadingBar.setVisibility(View.GONE);
    }

    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            videoView.pause();
            showCloseConfirmDialog();
        }
    }

    public class MuteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When the flag is true, the click silences the player, releases focus and shows the
            // volume-off icon; otherwise it restores volume 0.8 and requests focus. Each branch
            // also stores and tracks the new mute state.
            if (isMuted) {
                releaseAudioFocus();
                StatePrefs.setAdMuted(activity, 1);
                muteButton.setImageURI(Uri.fromFile(FileHandler.getBaseFile(activity, FileHandler.volumeDisableIconName)));
                tracker.trackMute(adId, 1);
                videoView.player.getPlayer().setVolume(0.0f);
            } else {
                requestAudioFocus();
                StatePrefs.setAdMuted(activity, 0);
                muteButton.setImageURI(Uri.fromFile(FileHandler.getBaseFile(activity, FileHandler.volumeEnableIconName)));
                tracker.trackMute(adId, 0);
                videoView.player.getPlayer().setVolume(0.8f);
            }
            // Flipped last, so the branch above always runs on the value from before the click.
            isMuted = !isMuted;
        }
    }

    public class ForceLinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            adManager.getDbHelper().getTracker().trackClick(adId, 5);
            // Progress polling stops before the image ad takes over, and the video activity is
            // finished after the image display is shown.
            progressHandler.removeMessages(VIDEO_PROGRESS);
            videoView.pause();
            ImageAdLoader tryToShow = new ImageAdLoader(adSession.getImageInfo());
            ImageAdDisplay dlg = new ImageAdDisplay();
            dlg.setSource(tryToShow.load());
            onAdClicked(adManager, adSession);
            dlg.show(activity, adSession, adManager, true);
            activity.finish();
        }
    }

    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_PROGRESS:
                    updateProgress();
                    // Each handled message posts the next one, so the loop keeps running until
                    // removeMessages(VIDEO_PROGRESS) is called.
                    sendMessageDelayed(obtainMessage(VIDEO_PROGRESS), PROGRESS_UPDATE_INTERVAL);
                    break;
            }
        }
    }

}
