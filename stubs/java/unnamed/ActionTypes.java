package unnamed;

/** Stand-in for the action types of an unidentified dispatcher library that is not served here. */
public final class ActionTypes {
    public interface Action {
        void apply(ActionHandler handler);
    }
}
