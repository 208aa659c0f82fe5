/*
 * Dispatches each action by letting the action apply itself to the handler given at construction.
 */
package unnamed;

public final class ActionDispatcher implements Dispatcher {
    public final ActionHandler delegate;

    public ActionDispatcher(ActionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void dispatch(ActionTypes.Action action) {
        action.apply(delegate);
    }
}
