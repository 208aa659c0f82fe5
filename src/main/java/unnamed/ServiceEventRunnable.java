/*
 * Queued measurement task that, when executed, logs one event through the logger obtained from its
 * MeasurementClient. The constructor stores origin, name, params and both flags unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class ServiceEventRunnable extends MeasurementClient.Task {
    public final String eventName;
    public final Bundle params;
    public final Long customTimestamp;
    public final String origin;
    public final MeasurementClient service;
    public final boolean isPublic;
    public final boolean notifyListeners;

    public ServiceEventRunnable(MeasurementClient client, Long customTimestamp, String origin, String eventName, Bundle params, boolean notifyListeners, boolean isPublic) {
        // client.super() is required because Task is an inner class of MeasurementClient and needs
        // an enclosing instance.
        client.super();
        this.service = client;
        this.customTimestamp = customTimestamp;
        this.origin = origin;
        this.eventName = eventName;
        this.params = params;
        this.notifyListeners = notifyListeners;
        this.isPublic = isPublic;
    }

    @Override
    public final void execute() {
        Long l = this.customTimestamp;
        // falls back to the task's own timestamp when none was given
        MeasurementClient.getLogger(this.service).logEvent(this.origin, this.eventName, this.params, this.notifyListeners, this.isPublic, l == null ? this.timestamp : l.longValue());
    }
}
