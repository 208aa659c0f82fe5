// Stand-in for play-services-tasks Task (obfuscated continueWithTask as h) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.concurrent.Executor;

public abstract class vw5<T> {
    public abstract vw5<T> h(Executor executor, y66 continuation);
}
