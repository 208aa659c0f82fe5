package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** Stand-in for the Google Mobile Ads SDK's internal weak view-tree-observer listener base; no ads SDK is served here. */
public abstract class ViewTreeObserverListener {
    public final WeakReference<View> viewRef;

    public ViewTreeObserverListener(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public abstract void attachTo(ViewTreeObserver observer);

    public abstract void detachFrom(ViewTreeObserver observer);

    public final void detach() {
        View view = viewRef.get();
        if (view != null && view.getViewTreeObserver().isAlive()) {
            detachFrom(view.getViewTreeObserver());
        }
    }
}
