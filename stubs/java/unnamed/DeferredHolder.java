package unnamed;

/** Stand-in for the holder DeferredInvoker reads from, of an unidentified library that is not served here. */
public class DeferredHolder {
    public DeferredFactories source;
}
