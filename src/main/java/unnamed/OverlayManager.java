/*
 * Tracks at most one overlay view inside the activity's content root, removes it on dismiss and
 * then tells the visibility listener. init must run with the activity before getInstance returns
 * anything. A later init replaces the instance and its root.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view laid over the whole of MainActivity, if any. Back closes it first; the visibility listener hears
 * when it goes.
 */
public class OverlayManager {

    public interface VisibilityListener {
        boolean onVisibilityChanged(boolean visible);
    }

    public static OverlayManager instance;

    public final ViewGroup root;
    public View overlay;
    public VisibilityListener visibilityListener;

    public OverlayManager(Activity activity) {
        root = activity.findViewById(android.R.id.content);
    }

    public static void init(Activity activity) {
        instance = new OverlayManager(activity);
    }

    public static OverlayManager getInstance() {
        return instance;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    /**
     * Does nothing when no overlay is set, so the listener hears false only for an actual removal;
     * the listener's boolean result is ignored.
     */
    public void dismiss() {
        if (overlay == null) {
            return;
        }
        root.removeView(overlay);
        overlay = null;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }
}
