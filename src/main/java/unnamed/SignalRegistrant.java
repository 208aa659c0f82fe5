/*
 * Holds one RequestSource and writes it into every RequestMessage builder passed to register.
 */
package unnamed;

public final class SignalRegistrant implements Registrant {
    public final RequestSource source;

    @Override
    public final void register(RequestMessage.Builder builder) {
        builder.setSource(source);
    }

    public SignalRegistrant(RequestSource source) {
        this.source = source;
    }
}
