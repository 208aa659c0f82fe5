// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the star-rating view of native ads.
package ir.tapsell.sdk.nativeads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RateStarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rate;

    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    public void setRate(float rate) {
        this.rate = Math.max(0, Math.min(5, rate));
        invalidate();
    }

    /** Five squares, filled up to the rate. */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / 5f;
        for (int i = 0; i < 5; i++) {
            float fill = Math.max(0, Math.min(1, rate - i));
            canvas.drawRect(i * size, 0, i * size + size * fill, getHeight(), paint);
        }
    }
}
