/*
 * Scroll listener wrapper that holds the real listener only through a WeakReference, so
 * registering the wrapper on a ViewTreeObserver does not keep that listener reachable. attachTo
 * and detachFrom add and remove the wrapper itself, not the wrapped listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakScrollChangedListener extends ViewTreeObserverListener implements ViewTreeObserver.OnScrollChangedListener
{
    public final WeakReference<ViewTreeObserver.OnScrollChangedListener> listenerRef;

    public WeakScrollChangedListener(View view, ViewTreeObserver.OnScrollChangedListener listener)
    {
    	super(view);
    	// The caller must keep its own strong reference to listener. Otherwise it may be
    	// collected, and the wrapper will detach on the next scroll.
    	listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void detachFrom(ViewTreeObserver observer)
    {
    	observer.removeOnScrollChangedListener(this);
    }

    // Forwards to the wrapped listener, or detaches once it has been collected.
    @Override
    public final void onScrollChanged()
    {
        ViewTreeObserver.OnScrollChangedListener listener = listenerRef.get();
        if(listener != null)
            listener.onScrollChanged();
        else
        	detach();
    }

    @Override
    public final void attachTo(ViewTreeObserver observer)
    {
    	observer.addOnScrollChangedListener(this);
    }
}
