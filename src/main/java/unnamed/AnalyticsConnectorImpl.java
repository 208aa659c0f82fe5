/*
 * Holds one process-wide connector that passes analytics events, user properties and listener
 * registrations to a dk5 measurement object, but only after checks in ay5 pass. getInstance builds
 * the connector once, using double-checked locking on the class. For the default app it also
 * subscribes to data-collection default changes and pushes each new flag to the measurement object
 * through v. S and a return without doing anything when a check fails. b keeps at most one
 * listener holder per origin in a concurrent map.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements wx5 {

    /**
     * volatile is needed for the double-checked locking, so that a thread reading a non-null value
     * sees a fully constructed connector.
     */
    public static volatile wx5 instance;
    public final Map<String, Object> listeners;
    public final dk5 appMeasurement;

    public AnalyticsConnectorImpl(dk5 measurement) {
        Preconditions.checkNotNull(measurement);

        appMeasurement = measurement;
        this.listeners = new ConcurrentHashMap<>();
    }

    public static wx5 getInstance(
            FirebaseApp app,
            Context context,
            Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The unlocked check is the fast path. The second check inside the lock catches a
        // connector that another thread built while this one waited.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // The subscription and the dataCollectionDefaultEnabled flag are added only
                    // when app.isDefaultApp() is true; otherwise the bundle stays empty.
                    if (app.isDefaultApp()) {
                        subscriber.subscribe(
                                DataCollectionDefaultChange.class,
                                Runnable::run,
                                (event) -> {
                                    boolean enabled = event.getPayload().enabled;
                                    // The handler takes the same class lock that construction
                                    // holds. Its body therefore cannot run while getInstance is
                                    // still assigning instance on another thread.
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) instance)
                                                .appMeasurement
                                                .v(enabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    // For a non-default app, the bundle handed to v35.c is empty.
                    instance = new AnalyticsConnectorImpl(v35.c(context, null, null, null, bundle).f());
                }
            }
        }
        return instance;
    }

    @Override
    public void S(String origin, String name, Bundle params) {
        // A null params is replaced with an empty Bundle, so the ay5 checks and e always receive a
        // non-null bundle.
        if (params == null) {
            params = new Bundle();
        }

        // The checks run in a fixed order: origin, then name with params, then all three. e is
        // applied to params only after every check passes, just before o forwards the event.
        if (!ay5.a(origin)) {
            return;
        }

        if (!ay5.b(name, params)) {
            return;
        }

        if (!ay5.d(origin, name, params)) {
            return;
        }

        ay5.e(origin, name, params);

        appMeasurement.o(origin, name, params);
    }

    @Override
    public void a(String origin, String name, Object value) {
        if (!ay5.a(origin)) {
            return;
        }

        if (!ay5.c(origin, name)) {
            return;
        }

        appMeasurement.u(origin, name, value);
    }

    @Override
    public wx5.a b(
            String origin, wx5.b listener) {
        Preconditions.checkNotNull(listener);

        if (!ay5.a(origin)) {
            return null;
        }

        // A second registration for the same origin returns null and keeps the existing holder.
        if (isListenerRegistered(origin)) {
            return null;
        }

        Object listenerHolder;
        // Only "fiam", "crash" and "clx" get a holder. Any other origin returns null and stores
        // nothing.
        if ("fiam".equals(origin)) {
            listenerHolder = new zx5(appMeasurement, listener);
        } else if ("crash".equals(origin) || "clx".equals(origin)) {
            listenerHolder = new by5(appMeasurement, listener);
        } else {
            listenerHolder = null;
        }

        if (listenerHolder != null) {
            listeners.put(origin, listenerHolder);
            // The returned handle has no members. Callers can only test it against null to learn
            // that registration succeeded.
            return new wx5.a() {
            };
        }
        return null;
    }

    public final boolean isListenerRegistered(String origin) {
        // An empty origin is never reported as registered.
        return !origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null;
    }
}
