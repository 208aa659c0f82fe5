/*
 * Client-side binder proxy for the measurement event handler. Each method writes its arguments
 * into a parcel from obtainParcel and sends it to the remote binder under a numbered transaction
 * code.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends MeasurementBinderProxy implements EventHandler {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        // The write order (origin, name, bundle, timestamp) must match the order the remote side
        // reads; code 1 is sent without waiting for a reply.
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(name);
        MeasurementParcelHelper.writeParcelable(data, bundle);
        data.writeLong(timestamp);
        transactNoReply(1, data);
    }

    @Override
    public final int getInt() {
        Parcel reply = transactAndReply(2, obtainParcel());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
