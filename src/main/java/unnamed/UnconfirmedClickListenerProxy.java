/*
 * Client-side binder proxy for UnconfirmedClickListener. Each call takes a parcel from obtainData
 * and sends it with sendTransaction, using code 1 with the click string or code 2 with no
 * arguments.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class UnconfirmedClickListenerProxy extends BinderProxyBase implements UnconfirmedClickListener {
    public UnconfirmedClickListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
    }

    @Override
    public final void onUnconfirmedClickCancelled() {
        sendTransaction(2, obtainData());
    }

    @Override
    public final void onUnconfirmedClickReceived(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        sendTransaction(1, data);
    }
}
