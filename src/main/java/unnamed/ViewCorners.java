/*
 * Two stateless view helpers: one reports window attachment, the other converts a dp radius to
 * pixels once, installs an outline provider that rounds the view's current bounds, and turns on
 * clipping to that outline.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Whether a view is attached to a window, and rounding a view's corners by clipping it to a
 * rounded outline.
 */
public final class ViewCorners {
    private ViewCorners() {
    }

    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }

    /** radius in dp. */
    public static void applyRadius(View view, final float radius) {
        // Converted once at call time: 8 dp at density 2.0 gives 16 px, and later density changes
        // are not picked up.
        final float px = radius * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the view's size on each outline query, so the rounding follows later
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), px);
            }
        });
        // Without clipping, the outline only shapes shadows and content would still draw square
        // corners.
        view.setClipToOutline(true);
    }
}
