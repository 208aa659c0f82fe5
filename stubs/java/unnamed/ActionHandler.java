package unnamed;

/** Stand-in for the handler actions are applied to, from an unidentified library that is not served here. */
public interface ActionHandler {
}
