package unnamed;

import android.content.Context;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** Stand-in for an obfuscated Google Mobile Ads SDK helper that wraps a context for Binder calls; no ads SDK is served here. */
public final class t51 {
    public static IObjectWrapper e1(Context context) {
        return ObjectWrapper.wrap(context);
    }
}
