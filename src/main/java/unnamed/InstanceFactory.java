/*
 * Factory whose get builds a new ir2 from fresh values of its rv2 and lu2 providers on every call.
 */
package unnamed;

public final class InstanceFactory implements bg4 {

    public final jg4<rv2> firstProvider;
    public final jg4<lu2> secondProvider;

    public InstanceFactory(jg4<rv2> firstProvider,
                               jg4<lu2> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        return new ir2(firstProvider.get(),
                secondProvider.get());
    }

}
