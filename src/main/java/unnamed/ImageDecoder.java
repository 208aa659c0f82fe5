package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes image bytes no larger than needed: the sample size halves the picture while it stays at
 * least the requested width and height. Returns null when the bytes are no image.
 */
public class ImageDecoder {

    public static Bitmap decodeScaled(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * A background fills the screen, so it is decoded for the screen's size.
     */
    public static Bitmap decodeBackground(Context context, byte[] bytes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return decodeScaled(bytes, metrics.widthPixels, metrics.heightPixels);
    }
}
