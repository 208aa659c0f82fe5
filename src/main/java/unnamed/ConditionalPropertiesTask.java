/*
 * Runs one lookup of conditional properties against the measurement service and hands the list to
 * a waiting thread through a shared AtomicReference. The reference is also the monitor: run holds
 * its lock for the whole lookup and calls notify in finally, so a thread waiting on it wakes after
 * a value is set. When the service is missing, or on a remote failure, the result is an empty list
 * and the failure is logged.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzn;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesTask implements Runnable {

    public final MeasurementServiceClient owner;
    public final AtomicReference result;
    public final String eventName;
    public final String origin;
    public final String name;
    public final zzn params;

    public ConditionalPropertiesTask(MeasurementServiceClient owner, AtomicReference result, String eventName, String origin, String name, zzn params)
    {
        this.owner = owner;
        this.result = result;
        this.eventName = eventName;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public final void run()
    {
        synchronized(result) {
            try
            {
                MeasurementService service = MeasurementServiceClient.getService(owner);
                if (service == null)
                {
                    owner.getLogger().error().log("(legacy) Failed to get conditional properties; not connected to service", MeasurementLogger.wrapValue(eventName), origin, name);
                    result.set(Collections.emptyList());
                    return;
                }
                // A null or empty eventName selects the lookup by origin, name and params;
                // otherwise the app-specific call with eventName, origin and name is used, and
                // params is not passed.
                boolean noEventName = TextUtils.isEmpty(eventName);
                if (noEventName)
                {
                    java.util.List list = service.getConditionalProperties(origin, name, params);
                    result.set(list);
                } else
                {
                    java.util.List list = service.getConditionalPropertiesForApp(eventName, origin, name);
                    result.set(list);
                }
                // This is reached only after a successful call, because the failure paths return
                // or throw before it.
                MeasurementServiceClient.markServiceUsed(owner);
            }

            catch(RemoteException e)
            {
                    owner.getLogger().error().log("(legacy) Failed to get conditional properties; remote exception", MeasurementLogger.wrapValue(eventName), origin, e);
                    result.set(Collections.emptyList());
            }
            finally {
            // notify wakes one waiter and runs on every path, including the early return when no
            // service is connected.
            result.notify();
        }
        }
    }
}
