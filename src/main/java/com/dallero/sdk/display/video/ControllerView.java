/*
 * Builds the overlay drawn over video playback. It places close and mute buttons in the top
 * corners, a loading spinner in the center, and a bottom info bar that stacks the force-link
 * banner above a thin horizontal progress bar. The constructor runs three steps in a fixed order:
 * initViews creates the child views, initLayoutParams builds the layout-params fields, and
 * addViews attaches each view with its params. Which top corner holds mute and which holds close
 * is picked at random once per instance. Child views are public fields and are also exposed
 * through getters, so playback code can wire listeners and update them.
 */
package com.dallero.sdk.display.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dallero.sdk.core.ErrorLogger;
import com.dallero.sdk.display.defined.AdTextView;
import com.dallero.sdk.display.image.CloseView;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.data.storage.FileHandler;

import java.util.Random;

public class ControllerView extends RelativeLayout {

    /**
     * Log tag passed to ErrorLogger when loading the mute icon fails in initViews.
     */
    public String tag = "ControllerView";


    public CloseView close;
    public ImageView mute;
    public AdTextView remainingTime;

    /**
     * Bar placed under the force-link banner inside infoBar. It is built with the platform
     * horizontal progress-bar style.
     */
    public com.dallero.sdk.display.defined.ProgressBar progress;
    /**
     * Banner added inside infoBar above the progress bar. It starts hidden and shows itself once
     * its ad content is ready.
     */
    public ForceLinkLayout forceLinkLayout;
    /**
     * Vertical container pinned to the bottom of this view. It holds the banner and the progress
     * bar.
     */
    public LinearLayout infoBar;
    /**
     * Spinner centered over the video, 50dp square.
     */
    public ProgressBar loading;


    /**
     * Filled by initLayoutParams. The RelativeLayout params position direct children of this view,
     * and the LinearLayout params position children of infoBar.
     */
    public LinearLayout.LayoutParams infoParams;
    public LinearLayout.LayoutParams progressParams;
    public RelativeLayout.LayoutParams infoBarParams;
    public RelativeLayout.LayoutParams forceLinkParams;
    public RelativeLayout.LayoutParams muteParams;
    public RelativeLayout.LayoutParams closeParams;
    public RelativeLayout.LayoutParams loadingParams;




    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



        // The order matters because addViews passes each params field to addView, so
        // initLayoutParams must have filled them first.
        initViews();
        initLayoutParams();
        addViews();
    }

    private void createLoadingParams() {
        // 50dp converted to pixels for the current density, used for both width and height.
        int size = DisplaySizes.toPx(getContext(), 50);
        loadingParams = new RelativeLayout.LayoutParams(size, size);
        // Centered on both axes so the spinner sits in the middle of the video.
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
    }

    public ProgressBar getLoading() {
        return loading;
    }

    private void createForceLinkParams() {
        // Fixed banner height of 58dp, spanning the full width.
        int height = DisplaySizes.toPx(getContext(), 58);
        forceLinkParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height
        );
        forceLinkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    }

    private void createInfoParams() {
        infoParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        infoParams.gravity = Gravity.CENTER;
        infoParams.weight = 1;



    }

    private void createProgressParams() {
        // A 4dp strip across the full width of infoBar.
        int height = DisplaySizes.toPx(getContext(), 4);
        progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        int spread = DisplaySizes.toPx(getContext(), DisplaySizes.spacingSmall);
    }

    public CloseView getClose() {
        return close;
    }

    public ForceLinkLayout getForceLinkLayout() {
        return forceLinkLayout;
    }

    private void createInfoBarParams() {
        infoBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Pins the info bar to the bottom edge of the overlay.
        infoBarParams.addRule(ALIGN_PARENT_BOTTOM, 1);
        infoBarParams.addRule(CENTER_HORIZONTAL, 1);
    }

    public com.dallero.sdk.display.defined.ProgressBar getProgress() {
        return progress;
    }

    public ImageView getMute() {
        return mute;
    }

    public AdTextView getRemainingTime() {
        return remainingTime;
    }

    // Puts the mute and close buttons on randomly chosen opposite sides.
    private void randomizeSides() {
        // nextInt(2) yields 0 or 1 with equal odds, so each instance has a one-in-two chance of
        // either arrangement.
        int r = new Random().nextInt(2);
        if (r == 0) {
            muteParams.addRule(ALIGN_PARENT_RIGHT, 1);
            closeParams.addRule(ALIGN_PARENT_LEFT, 1);
            // On API 17 and later, start and end rules are added too. These resolve against the
            // layout direction, so in a right-to-left layout the two buttons trade sides. Older
            // versions see only the left and right rules.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                muteParams.addRule(ALIGN_PARENT_END, 1);
                closeParams.addRule(ALIGN_PARENT_START, 1);

            }
        } else {
            muteParams.addRule(ALIGN_PARENT_LEFT, 1);
            closeParams.addRule(ALIGN_PARENT_RIGHT, 1);
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                muteParams.addRule(ALIGN_PARENT_START, 1);
                closeParams.addRule(ALIGN_PARENT_END, 1);

            }
        }
    }

    private void createMuteParams() {
        // The mute button is a 30dp square with small spacing on every side. Only its top edge is
        // fixed here; its horizontal side comes from randomizeSides.
        int size = DisplaySizes.toPx(getContext(), 30);
        int spread = DisplaySizes.toPx(getContext(), DisplaySizes.spacingSmall);
        muteParams = new RelativeLayout.LayoutParams(
                size,
                size
        );
        muteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        muteParams.setMargins(spread, spread, spread, spread);
    }

    private void createCloseParams() {
        // Same size and margins as the mute button, so the two buttons mirror each other across
        // the top.
        int size = DisplaySizes.toPx(getContext(), 30);
        int spread = DisplaySizes.toPx(getContext(), DisplaySizes.spacingSmall);
        closeParams = new RelativeLayout.LayoutParams(
                size,
                size
        );
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        closeParams.setMargins(spread, spread, spread, spread);
    }

    private void createProgressDrawable() {
        ShapeDrawable remains = new ShapeDrawable();
        remains.getPaint().setStyle(Paint.Style.FILL);
        remains.getPaint().setColor(Color.parseColor("#00000000"));

        ShapeDrawable progress = new ShapeDrawable();
        progress.getPaint().setStyle(Paint.Style.FILL);
        progress.getPaint().setColor(Color.parseColor("#2b6e3f"));

        ClipDrawable mask = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);

        Drawable[] drawables = new Drawable[]{remains, mask};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);


    }


    private void initViews() {


        close = new CloseView(getContext());
        mute = new ImageView(getContext());
        // The third argument is the platform horizontal progress-bar style attribute, which draws
        // a bar rather than a spinner.
        progress = new com.dallero.sdk.display.defined.ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

        loading = new ProgressBar(getContext());
        forceLinkLayout = new ForceLinkLayout(getContext());

        remainingTime = new AdTextView(getContext());
        // Remaining-time label: 16sp, light grey, centered text.
        remainingTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        remainingTime.setTextColor(Color.parseColor("#eeeeee"));
        remainingTime.setGravity(Gravity.CENTER);

        infoBar = new LinearLayout(getContext());
        // Vertical, so the banner stacks above the progress bar in the order addViews adds them.
        infoBar.setOrientation(LinearLayout.VERTICAL);
        infoBar.setGravity(Gravity.CENTER);


        // The volume-on icon is read from a file that FileHandler resolves. Any exception while
        // resolving or loading it is logged under tag, and the mute button is left without an
        // image instead of failing construction.
        try {
            mute.setImageURI(
                    Uri.fromFile(
                            FileHandler.getBaseFile(
                                    getContext(),
                                    FileHandler.volumeEnableIconName
                            )
                    )
            );
        } catch (Exception e) {
            ErrorLogger.log(getContext(), e, tag, "init");
        }
        createProgressDrawable();
    }

    private void addViews() {
        addView(close, closeParams);
        addView(mute, muteParams);
        // Inside infoBar the banner is added before the progress bar, so the bar sits below it at
        // the bottom edge.
        infoBar.addView(forceLinkLayout, forceLinkParams);
        infoBar.addView(progress, progressParams);
        addView(infoBar, infoBarParams);
        // The spinner is added last, so it is drawn above the other children.
        addView(loading, loadingParams);
    }

    private void initLayoutParams() {
        createInfoParams();
        createProgressParams();
        createInfoBarParams();
        createCloseParams();
        createMuteParams();
        // randomizeSides adds rules to the mute and close params. It must come after both are
        // created, or it would throw a NullPointerException.
        randomizeSides();
        createLoadingParams();
        createForceLinkParams();
    }


}
