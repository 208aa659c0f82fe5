/*
 * Turns a Palette into a list of ThemeOption, one per swatch in getSwatches order. Each option
 * exposes its swatch's colour, pixel count and text colours. extractAsync lets the palette library
 * build the palette off the main thread, and the listener gets the finished ColorTheme on the main
 * thread.
 */
package com.dallero.sdk.display.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour themes of an image (an app icon), one per colour swatch the palette library finds:
 * how much of the image it covers, a background colour, and readable title and action colours.
 */
public class ColorTheme {

    public interface Listener {
        void onThemeReady(ColorTheme theme);
    }

    public static class ThemeOption {
        public final Palette.Swatch swatch;

        public ThemeOption(Palette.Swatch swatch) {
            this.swatch = swatch;
        }

        public int getPopulation() {
            return swatch.getPopulation();
        }

        public int getBackgroundColor() {
            return swatch.getRgb();
        }

        /**
         * Palette picks its title and body text colours to contrast with the swatch colour, so the
         * title and action texts stay readable on getBackgroundColor.
         */
        public int getTitleColor() {
            return swatch.getTitleTextColor();
        }

        public int getActionColor() {
            return swatch.getBodyTextColor();
        }
    }

    public final List<ThemeOption> options = new ArrayList<>();

    /**
     * An image with no swatches leaves options empty, so callers must handle an empty list.
     */
    public ColorTheme(Palette palette) {
        for (Palette.Swatch swatch : palette.getSwatches()) {
            options.add(new ThemeOption(swatch));
        }
    }

    public static void extractAsync(Bitmap bitmap, final Listener listener) {
        Palette.from(bitmap).generate(palette -> listener.onThemeReady(new ColorTheme(palette)));
    }

    public List<ThemeOption> getOptions() {
        return options;
    }
}
