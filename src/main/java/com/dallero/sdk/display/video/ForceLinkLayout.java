/*
 * Hosts one ForceLinkView banner, centered and capped in width. The banner stays hidden until the
 * ad's images and an extracted color theme are all ready. bindAd starts the image loads and fills
 * in the texts. Each finished load, and the theme callback, calls showIfReady, which counts
 * arrivals in readyCount against requiredReady and fades the layout in when the two match. Loading
 * the app icon also starts asynchronous color extraction; its result arrives in onThemeReady,
 * which picks the most populous palette option to tint the background, title and action button.
 */
package com.dallero.sdk.display.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dallero.sdk.core.ErrorReporter;
import com.dallero.sdk.core.ErrorLogger;
import com.dallero.sdk.core.Logger;
import com.dallero.sdk.display.anim.SimpleAnimatorListener;
import com.dallero.sdk.display.palette.ColorTheme;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.display.util.ScreenUtil;
import com.dallero.sdk.ads.ImageLoadListener;
import com.dallero.sdk.request.ImageLoader;
import com.dallero.sdk.storage.model.AdInfo;

import java.util.Collections;
import java.util.Comparator;

public class ForceLinkLayout extends RelativeLayout implements ColorTheme.Listener {

    public ForceLinkView linkView;
    public RelativeLayout.LayoutParams contentParams;
    /**
     * Widest the banner may be, in dp. Wider screens leave space on both sides of it.
     */
    public int maxWidth = 360;

    /**
     * Readiness events needed before showing: one for the app icon load and one for the color
     * theme, plus one more when a market icon is loaded.
     */
    public int requiredReady = 2;
    /**
     * Readiness events received so far. Shared by the image listeners and onThemeReady.
     */
    public int readyCount = 0;

    public ForceLinkLayout(Context context) {
        this(context, null);
    }

    public ForceLinkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linkView = new ForceLinkView(context);
        // Hidden until showIfReady reaches requiredReady.
        setVisibility(GONE);
        updateLayoutWidth();
        addView(linkView);
    }

    private void updateLayoutWidth() {
        int screenWidth = ScreenUtil.getWidthDp(getContext());
        Logger.debug("MaxWidth:" + maxWidth + ", CurrentWidth:" + screenWidth);
        int width;
        // Screen width is compared in dp. On a 411dp-wide screen the banner gets 360dp converted
        // to pixels. On a 320dp screen it takes the full screen width in pixels.
        if (screenWidth > maxWidth) {
            width = DisplaySizes.toPxFromDpi(maxWidth);
        } else {
            width = ScreenUtil.getWidthPx(getContext());
        }
        contentParams = new LayoutParams(
                width,
                LayoutParams.MATCH_PARENT
        );
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        linkView.setLayoutParams(contentParams);
        linkView.requestLayout();
    }

    public void bindAd(ErrorReporter errorReporter, AdInfo info, boolean isForce) {

        // Nothing is bound unless isForce is true and an icon url is present. In every other case
        // the layout stays hidden.
        if (linkView != null && isForce) {
            if (info.getIconUrl() != null && !"".equals(info.getIconUrl())) {
                ImageLoader.loadBitmap(
                        errorReporter,
                        info.getIconUrl(),
                        linkView.getIcon(),
                        new ImageLoadListener() {
                            @Override
                            public void onImageLoaded() {
                                // Once the icon is in its view, its drawable is turned into a
                                // bitmap and sent for color extraction. That result arrives later
                                // in onThemeReady, which counts as a separate readiness event.
                                ColorTheme.extractAsync(
                                        ErrorLogger.drawableToBitmap(
                                                linkView.getIcon().getDrawable()
                                        ),
                                        ForceLinkLayout.this
                                );
                                // Counts the icon load itself as one readiness event.
                                tryShow(ForceLinkLayout.this);
                            }
                        }
                );

                if (info.getMarketIconUrl() != null) {
                    // Raised before the market icon load starts, so its completion is also
                    // required, giving three events in all.
                    requiredReady = requiredReady + 1;
                    ImageLoader.loadBitmap(
                            errorReporter,
                            info.getMarketIconUrl(),
                            linkView.getMarketIcon(),
                            new ImageLoadListener() {
                                @Override
                                public void onImageLoaded() {
                                    tryShow(ForceLinkLayout.this);
                                }
                            }
                    );
                }

                linkView.getTitle().setText(info.getTitle());

                if (info.getActionText() != null && !"".equals(info.getActionText())) {
                    linkView.getAction().setText(info.getActionText());
                } else {
                    // Falls back to a fixed default label when the ad gives no action text.
                    linkView.getAction().setText("دریافت برنامه");
                }


            }
        }
    }

    public static void tryShow(ForceLinkLayout linkLayout) {
        linkLayout.showIfReady();
    }

    // Fades the layout in once every image and the color theme are ready.
    private void showIfReady() {
        readyCount += 1;
        // Uses equality, so the fade-in happens only on the call that brings the count to
        // requiredReady. Later calls do nothing.
        if (readyCount == requiredReady) {
            setVisibility(VISIBLE);
            // Animates alpha to fully opaque with ease-in-out timing. The listener callback is
            // empty.
            animate()
                    .alpha(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new SimpleAnimatorListener(new SimpleAnimatorListener.Callback() {
                        @Override
                        public void onEvent() {
                        }
                    }));


        }
    }
    /**
     * The widths read here are zero until the views have gone through a layout pass.
     */
    public void logLayoutSizes() {

        Logger.debug(
                "LayoutWidth:" +
                        "" + linkView.getWidth() +
                        "TextWidth:" +
                        "" + linkView.getTitle().getWidth() +
                        "ImageWidth:" +
                        "" + linkView.getIcon().getWidth() +
                        ",ButtonWidth:" +
                        "" + linkView.getAction().getWidth()
        );
    }

    public static ForceLinkView getLinkView(ForceLinkLayout value) {
        return value.linkView;
    }

    private ColorTheme.ThemeOption pickBestOption(ColorTheme theme) {
        // Returns the option whose population is largest.
        return (ColorTheme.ThemeOption) Collections.max(
                theme.getOptions(),
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ColorTheme.ThemeOption option = (ColorTheme.ThemeOption) o1;
                        ColorTheme.ThemeOption other = (ColorTheme.ThemeOption) o2;
                        // Integer.compare exists only from KITKAT, so older versions box the value
                        // and use compareTo. Both branches order the options the same way.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            return Integer.compare(option.getPopulation(), other.getPopulation());
                        } else {
                            return Integer.valueOf(option.getPopulation())
                                    .compareTo(other.getPopulation());
                        }
                    }
                }
        );
    }

    @Override
    public void onThemeReady(ColorTheme theme) {
        ColorTheme.ThemeOption best = pickBestOption(theme);
        if (best != null) {
            setBackColor(best.getBackgroundColor());
            linkView.getTitle().setTextColor(best.getTitleColor());
            linkView.setActionBackground(best.getActionColor());
        }
        // Counts as a readiness event even when no option is picked, so the banner can still show
        // with its default colors.
        showIfReady();
    }

    public static int withAlpha(int originalColor, float alpha) {
        // Scales the color's existing alpha instead of replacing it. An opaque color at 0.85 gets
        // round(255 × 0.85) = 217, and a color already at 128 gets round(108.8) = 109. Red, green
        // and blue are kept as they are.
        int scaledAlpha = Math.round(Color.alpha(originalColor) * alpha);
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);
        return Color.argb(scaledAlpha, red, green, blue);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        if (linkView != null) {
            // ForceLinkView forwards this to both its action button and itself, so a tap anywhere
            // on the banner reaches the listener.
            linkView.setOnClickListener(listener);
        }
    }

    public void setBackColor(int baseColor) {
        // The background is the theme color at 85 percent of its alpha.
        setBackgroundColor(
                withAlpha(baseColor, 0.85f)
        );
    }

}
