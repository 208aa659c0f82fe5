/*
 * Forwards ad clicks to a delegate that can be swapped at any time; both methods lock the
 * instance, so a click uses the delegate from the latest finished set.
 */
package unnamed;

import android.os.RemoteException;

import javax.annotation.concurrent.GuardedBy;

public final class ClickForwardingListener implements AdClickListener
{
    @GuardedBy("this")
    public AdListenerDelegate delegate;

    public final synchronized void setDelegate(final AdListenerDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final synchronized void onAdClicked()
    {
        if (this.delegate != null)
        {
            try
            {
                this.delegate.onAdClicked();
            }
            catch (RemoteException exception)
            {
                // A RemoteException from the delegate is logged and swallowed, so this callback
                // does not throw it.
                Logger.warn("Remote Exception at onAdClicked.", exception);
            }
        }
    }
}
