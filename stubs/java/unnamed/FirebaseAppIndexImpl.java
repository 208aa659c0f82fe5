// Stand-in for firebase-measurement-connector internal.zze (event names and listener) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class FirebaseAppIndexImpl {
    public final Set<String> eventNames = new HashSet<>();
    public final wx5.b listener;

    public FirebaseAppIndexImpl(wx5.b listener) {
        this.listener = listener;
    }

    public static wx5.b getListener(FirebaseAppIndexImpl owner) {
        return owner.listener;
    }
}
