// Stand-in for firebase-iid RequestDeduplicator continuation (removes the finished request) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class y66 implements Continuation<n66, Task<n66>> {
    public final z66 owner;
    public final Pair key;

    public y66(z66 owner, Pair key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public Task<n66> then(Task<n66> task) {
        return owner.b(key, task);
    }
}
