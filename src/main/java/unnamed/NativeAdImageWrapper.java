/*
 * Takes a one-time snapshot of an ad image from a source whose calls can fail with
 * RemoteException: the constructor reads the drawable, URI, scale, width and height, and the
 * getters only return the stored values. Each read is guarded on its own, so one failing call is
 * logged and leaves only that field at its fallback.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class NativeAdImageWrapper extends NativeAd.Image
{
    public final Uri uri;

    public final Drawable drawable;

    public final double scale;

    public final NativeAdSource source;

    public final int width;
    public final int height;

    /**
     * Fallbacks when a read fails: null drawable and URI, scale 1.0, and -1 for width and height.
     */
    public NativeAdImageWrapper(NativeAdSource nativeAdSource)
    {
        this.source = nativeAdSource;

        // Locals carry the fallback, so each final field is assigned once whether the call
        // succeeds or throws.
        Drawable drawable1 = null;
        try
        {
            // A null wrapper means no drawable; otherwise the unwrapped object is cast to
            // Drawable.
            IObjectWrapper wrapper = this.source.getImageWrapper();
            if (wrapper != null)
                drawable1 = (Drawable)ObjectWrapper.unwrap(wrapper);
        }
        catch (RemoteException remoteException)
        {
            Logger.error("", remoteException);
        }
        this.drawable = drawable1;

        Uri uri = null;
        try
        {
            uri = this.source.getUri();
        }
        catch (RemoteException remoteException)
        {
            Logger.error("", remoteException);
        }
        this.uri = uri;

        double scale = 1.0;
        try
        {
            scale = this.source.getScale();
        }
        catch (RemoteException remoteException)
        {
            Logger.error("", remoteException);
        }
        this.scale = scale;

        int width = -1;
        try
        {
            width = this.source.getWidth();
        }
        catch (RemoteException remoteException)
        {
            Logger.error("", remoteException);
        }
        this.width = width;

        int height = -1;
        try
        {
            height = this.source.getHeight();
        }
        catch (RemoteException remoteException)
        {
            Logger.error("", remoteException);
        }
        this.height = height;
    }

    @Override
    public final Drawable getDrawable()
    {
        return this.drawable;
    }

    @Override
    public final int getHeight()
    {
        return this.height;
    }

    @Override
    public final double getScale()
    {
        return this.scale;
    }

    @Override
    public final Uri getUri()
    {
        return this.uri;
    }

    @Override
    public final int getWidth()
    {
        return this.width;
    }
}
