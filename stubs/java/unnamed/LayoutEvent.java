package unnamed;

import android.graphics.Rect;

/** Stand-in for the Google Mobile Ads SDK's internal layout event; no ads SDK is served here. */
public final class LayoutEvent {
    public final Rect bounds;

    public LayoutEvent(Rect bounds) {
        this.bounds = bounds;
    }
}
