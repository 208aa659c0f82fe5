/*
 * Picks the screen from the manager's current task when the activity is created. A video media
 * type gets a VideoView set as content and given the ad; anything else gets a WebController whose
 * layout becomes content at once. For a video, initFullImagePanel later swaps the web layout in,
 * creating the controller first if it is still missing. The back key defers to the close icon, and
 * onDestroy releases the player and the controller.
 */
package com.dallero.sdk.adview;

import android.app.Activity;
import android.os.Bundle;

import com.dallero.sdk.adview.adutils.ADType;
import com.dallero.sdk.data.model.AdConfig;
import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.display.image.WebController;
import com.dallero.sdk.display.video.VideoView;
import com.dallero.sdk.core.AdManager;

/**
 * The activity that shows the ad the server confirmed: an image or HTML creative in the web
 * layout, whose close button and links report back through AdManager; or a video, played by
 * VideoView, after which its end page (when it has one) shows in the web layout.
 */
public class ADView extends Activity {
    public AdManager adManager;
    public AdData ad;
    public WebController webController;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = AdManager.getInstance(this);
        ad = adManager.getTask();
        // With no task there is nothing to show, so the activity finishes without setting any
        // content.
        if (ad == null) {
            finish();
            return;
        }
        if (ad.getMediaType() == ADType.TYPE_VIDEO) {
            videoView = new VideoView(this);
            setContentView(videoView);
            videoView.setAd(new AdConfig(ad), true, adManager);
        } else {
            initWebController();
        }
    }

    public AdData getAd() {
        return ad;
    }

    /** For a video, the end page is made ready while the video plays and shown when it ends. */
    public void initWebController() {
        webController = new WebController(this, ad.getId(), ad, adManager);
        // While a VideoView exists, the web layout is built but not shown, so the video keeps the
        // screen.
        if (videoView == null) {
            setContentView(webController.getWebLayout());
        }
    }

    /** The video has ended or was closed: its end page takes the screen. */
    public void initFullImagePanel(boolean videoMode, boolean fullViewShown) {
        if (webController == null) {
            initWebController();
        }
        // The fullViewShown flag reaches the controller before its layout replaces the video as
        // content.
        webController.setFullViewShown(fullViewShown);
        setContentView(webController.getWebLayout());
    }

    /** The back key works as the close button, once that is enabled. */
    @Override
    public void onBackPressed() {
        // super is never called, so back does nothing at all while there is no controller or while
        // the close icon is disabled.
        if (webController != null && webController.getWebLayout().getCloseIcon().isEnabled()) {
            webController.getWebLayout().getCloseIcon().performClick();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) videoView.player.release();
        if (webController != null) webController.release();
        super.onDestroy();
    }
}
