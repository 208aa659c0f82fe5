/*
 * Abstract lifecycle holder that defines event and state enums. It declares abstract methods that
 * take observers and one that returns the current state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ib {
    public ib() {
        new AtomicReference<Object>();
    }

    public enum a {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

    }


    public enum b {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        /**
         * Compares by declaration order, so DESTROYED < INITIALIZED < CREATED < STARTED < RESUMED.
         * For example, STARTED.isAtLeast(CREATED) is true and CREATED.isAtLeast(STARTED) is false.
         */
        public boolean isAtLeast(b minState) {
            return compareTo(minState) >= 0;
        }
    }

    public abstract void a(androidx.lifecycle.LifecycleObserver observer);

    public abstract b b();

    public abstract void c(androidx.lifecycle.LifecycleObserver observer);
}
