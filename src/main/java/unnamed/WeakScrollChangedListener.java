package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakScrollChangedListener extends ViewTreeObserverListener implements ViewTreeObserver.OnScrollChangedListener
{
    public final WeakReference<ViewTreeObserver.OnScrollChangedListener> listenerRef;

    public WeakScrollChangedListener(View view, ViewTreeObserver.OnScrollChangedListener onscrollchangedlistener)
    {
    	super(view);
    	listenerRef = new WeakReference<>(onscrollchangedlistener);
    }

    @Override
    public final void detachFrom(ViewTreeObserver viewtreeobserver)
    {
    	viewtreeobserver.removeOnScrollChangedListener(this);
    }

    // Forwards to the wrapped listener, or detaches once it has been collected.
    @Override
    public final void onScrollChanged()
    {
        ViewTreeObserver.OnScrollChangedListener onscrollchangedlistener = listenerRef.get();
        if(onscrollchangedlistener != null)
            onscrollchangedlistener.onScrollChanged();
        else
        	detach();
    }

    @Override
    public final void attachTo(ViewTreeObserver viewtreeobserver)
    {
    	viewtreeobserver.addOnScrollChangedListener(this);
    }
}
