/*
 * Fills native-ad views with a rating, text or remote image. A rating goes to a RatingBar or a
 * RateStarView, and any other view type is left unchanged. An image loads only when both the view
 * and a non-empty URL are given. It uses Glide if that library is present at runtime, otherwise
 * Picasso, and does nothing if neither is available.
 */
package ir.tapsell.sdk.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import ir.tapsell.sdk.logger.Logger;
import ir.tapsell.sdk.nativeads.views.RateStarView;
import ir.tapsell.sdk.utils.ClassUtils;

public class NativeUtils {
    public static void setViewRate(View view, float rate) {
        if (view == null) {
            return;
        }
        if (view instanceof RatingBar) {
            RatingBar ratingBar = (RatingBar) view;
            ratingBar.setRating(rate);
            // Makes the bar display-only, so the user cannot change the shown rating.
            ratingBar.setIsIndicator(true);
        } else if (view instanceof RateStarView) {
            RateStarView rateStarView = (RateStarView) view;
            rateStarView.setRate(rate);
        }
    }

    public static void setViewText(View view, String text) {
        if (view == null) {
            return;
        }
        if (text == null) {
            // A null text becomes empty, so the view is cleared instead of keeping its earlier
            // text.
            text = "";
        }
        ((TextView) view).setText(text);
    }

    public static void loadImageWithGlide(ImageView imageView, String url) {
        Logger.log(false, "NativeUtils", "loadWidthGlide: " + url);
        // Using the application context ties the request to the app's lifecycle rather than to the
        // view's screen.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    public static void loadImageWithPicasso(ImageView imageView, String url) {
        Logger.log(false, "NativeUtils", "loadWidthPicasso: " + url);
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Passes both arguments unchanged to loadImage, which makes the same checks.
     */
    public static void displayImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    // Uses whichever image library is present, preferring Glide over Picasso
    public static void loadImage(ImageView imageView, String url) {
        if (imageView != null && url != null && !url.isEmpty()) {
            // The library is looked up by class name at runtime, so the app may bundle either
            // library or neither.
            if (ClassUtils.isClassAvailable("com.bumptech.glide.Glide")) {
                loadImageWithGlide(imageView, url);
            } else if (ClassUtils.isClassAvailable("com.squareup.picasso.Picasso")) {
                loadImageWithPicasso(imageView, url);
            }
        }
    }
}
