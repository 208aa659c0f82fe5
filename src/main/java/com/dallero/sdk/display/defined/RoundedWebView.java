/*
 * A WebView with rounded corners. After the page draws, everything outside a rounded rectangle the
 * size of the view is filled with a CLEAR paint, which erases those corner pixels. The size and a
 * 5dp radius are recorded in onSizeChanged, so the mask has zero size until the first size change.
 * Every key press is consumed, and Back navigates history when there is history to go back to.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dallero.sdk.util.Logger;

public class RoundedWebView extends WebView {

    public Context context;

    public int viewWidth;
    public int viewHeight;
    public int cornerRadius;

    public RoundedWebView(Context context) {
        this(context, null);
    }

    public RoundedWebView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedWebView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        Logger.log("[RoundedWebView] initialize");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        // INVERSE_WINDING makes the path cover everything outside the rounded rectangle, so only
        // the corners are painted.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // Offset by getScrollY so the mask stays fixed to the visible area as the content scrolls
        // the canvas.
        path.addRoundRect(new RectF(0, getScrollY(), viewWidth, getScrollY() + viewHeight),
                cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, createClearPaint());
    }

    private Paint createClearPaint() {
        Paint clearPaint = new Paint();
        clearPaint.setColor(0);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        // CLEAR sets the covered pixels to transparent whatever the paint colour is.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return clearPaint;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack()) {
            this.goBack();
        }
        // Returning true for every key means no key event reaches the parent, including Back when
        // there is no history.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        viewWidth = w;
        viewHeight = h;
        float density = getResources().getDisplayMetrics().density;
        // Example: density 2.0 gives a 10px radius.
        cornerRadius = (int) (5 * density);
    }
}
