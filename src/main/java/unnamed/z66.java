/*
 * Deduplicates in-flight asynchronous requests keyed by a pair of strings. The first caller for a
 * pair starts a Task through the supplied starter, and callers arriving while that entry is still
 * in the map receive the same Task. The started task is chained with a continuation built from
 * this instance and the key, run on the stored executor; b drops the pair's entry and returns the
 * given task unchanged.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Shares one pending request per key pair until that request completes.
 */
public class z66 {

    public interface a {

        Task<n66> start();
    }

    /**
     * Maps each key pair to its pending task; it is read and written only inside synchronized
     * methods.
     */
    @GuardedBy("this")
    public final Map<Pair<String, String>, Task<n66>> b = new androidx.collection.ArrayMap<>();
    public final Executor a;

    public z66(Executor executor) {
        this.a = executor;
    }

    public synchronized Task<n66> a(
            String primaryKey, String secondaryKey, a requestStarter) {
        Pair key = new Pair<>(primaryKey, secondaryKey);
        Task<n66> ongoingRequest = b.get(key);

        if (ongoingRequest != null) {
            if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                String valueOf = String.valueOf(key);
                Log.d(
                        "FirebaseInstanceId",
                        new StringBuilder(String.valueOf(valueOf).length() + 29)
                                .append("Joining ongoing request for: ")
                                .append(valueOf)
                                .toString());
            }
            return ongoingRequest;
        }

        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
            String valueOf = String.valueOf(key);
            Log.d(
                    "FirebaseInstanceId",
                    new StringBuilder(String.valueOf(valueOf).length() + 24)
                            .append("Making new request for: ")
                            .append(valueOf)
                            .toString());
        }

        // start() runs while the lock is held, so two callers for one pair cannot both start a
        // request.
        Task newRequest =
                requestStarter
                        .start()
                        .continueWithTask(
                                a,
                                new y66(this, key));

        b.put(key, newRequest);
        return newRequest;
    }

    public final synchronized Task b(
            Pair key, Task task) {
        b.remove(key);
        return task;
    }
}
