package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Crops the middle square of a bitmap and draws it at size × size on a new bitmap; the source is
 * left untouched, so the caller may recycle it.
 */
public class ImageTransformer {

    public static Bitmap resize(Bitmap source, int size) {
        if (source == null) return null;
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        Bitmap resized = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(resized).drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return resized;
    }
}
