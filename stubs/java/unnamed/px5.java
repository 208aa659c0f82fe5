// Stand-in for play-services-tasks zzu (the executor that runs each command at once) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.concurrent.Executor;

public final class px5 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
