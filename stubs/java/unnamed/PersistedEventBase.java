// Stand-in for transport-runtime scheduling.persistence.PersistedEvent (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class PersistedEventBase {
    public abstract long getEventId();

    public abstract TransportContext getTransportContext();

    public abstract Event getEvent();
}
