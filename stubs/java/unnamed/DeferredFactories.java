package unnamed;

/** Stand-in for the task factory DeferredInvoker runs, of an unidentified library that is not served here. */
public interface DeferredFactories {
    Task create();

    static Task create(DeferredFactories factories) {
        return factories.create();
    }
}
