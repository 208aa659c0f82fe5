/*
 * Passes analytics events on to the owner's listener, but only those whose name is in the owner's
 * eventNames. Each passing event becomes a new Bundle that holds the mapped event name under
 * "events", and is reported with code 2.
 */
package unnamed;

import android.os.Bundle;

public final class EventLogListener
    implements EventSource.OnEventListener
{

    public final FirebaseAppIndexImpl owner;

    public EventLogListener(FirebaseAppIndexImpl owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String origin, String eventName, Bundle params, long timestamp)
    {
        // Filtering uses the name alone. origin, params and timestamp are ignored, and the
        // original params are not forwarded.
        if(!this.owner.eventNames.contains(eventName))
        {
            return;
        } else
        {
            Bundle data = new Bundle();
            data.putString("events", EventNameMapper.mapEventName(eventName));
            FirebaseAppIndexImpl.getListener(owner).onMessageTriggered(2, data);
            return;
        }
    }
}
