/*
 * Provides two shared executors. One posts each command to a Handler on the main looper, and the
 * other is a px5.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AppExecutors {

    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    public static final Executor workerExecutor = new px5();

    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            // post queues the command to run later on the main thread, even when the caller is
            // already on the main thread.
            handler.post(command);
        }
    }
}
