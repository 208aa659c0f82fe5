/*
 * On each layout change, scrolls the ad web view's scroll controller to the left and top
 * coordinates of the event's new bounds.
 */
package unnamed;

public final class PositionListener implements ScrollListener {
    public final AdWebView view;

    public PositionListener(AdWebView view) {
        this.view = view;
    }

    @Override
    public final void onLayoutChanged(LayoutEvent event) {
        view.getScrollController().scrollTo(event.bounds.left, event.bounds.top, false);
    }
}
