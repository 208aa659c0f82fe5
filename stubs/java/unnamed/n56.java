// Stand-in for firebase-components events.Subscriber (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.concurrent.Executor;

public interface n56 {
    <T> void b(Class<T> type, Executor executor, Handler handler);

    // EventHandler
    interface Handler {
        void handle(Event event);
    }

    // events.Event
    class Event {
        public final Object payload;

        public Event(Object payload) {
            this.payload = payload;
        }

        public Object a() {
            return payload;
        }
    }
}
