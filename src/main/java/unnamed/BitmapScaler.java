/*
 * Returns a filtered square copy of the bitmap, ignoring its aspect ratio; a null bitmap gives
 * null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to a square of the given side.
 */
public class BitmapScaler {
    public static Bitmap scale(Bitmap bitmap, int size) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
