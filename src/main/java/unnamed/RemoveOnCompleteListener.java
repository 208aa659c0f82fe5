/*
 * Callback that removes its registration from or1.q() when the awaited work ends, through
 * onSuccess or through the failure method a.
 */
package unnamed;

public final class RemoveOnCompleteListener implements pz3 {

    public final a04 registration;

    public RemoveOnCompleteListener(or1 owner, a04 registration) {
        this.registration = registration;
    }

    @Override
    public final void onSuccess(Object result) {
        or1.q().remove(registration);
    }

    @Override
    public final void a(Throwable t) {
        or1.q().remove(registration);
    }
}
