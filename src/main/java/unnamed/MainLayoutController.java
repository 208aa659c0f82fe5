/*
 * Holds one process-wide view, bound by the host, and forwards margin and visibility changes to
 * it. Before bind is called, or after null is bound, both setters do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The host's main layout, as bound by the host: pages such as the private chat set its margins and
 * visibility while they are shown. Unbound, the calls change nothing.
 */
public class MainLayoutController {
    public static MainLayoutController instance;

    public View layout;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static MainLayoutController getInstance() {
        if (instance == null) {
            instance = new MainLayoutController();
        }
        return instance;
    }

    public void bind(View layout) {
        this.layout = layout;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Only margin-capable params are changed; any other params type is left alone.
        if (layout != null && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Setting the params back makes the view lay itself out again with the new margins.
            layout.setLayoutParams(params);
        }
    }

    public void setVisibility(int visibility) {
        if (layout != null) {
            layout.setVisibility(visibility);
        }
    }
}
