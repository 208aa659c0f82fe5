// Stand-in for firebase-iid RequestDeduplicator continuation (removes the finished request) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.util.Pair;

public final class y66 {
    public final z66 owner;
    public final Pair key;

    public y66(z66 owner, Pair key) {
        this.owner = owner;
        this.key = key;
    }

    public vw5 then(vw5 task) {
        return owner.b(key, task);
    }
}
