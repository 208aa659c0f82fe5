/*
 * Provider that asks the module for a ServiceHolder on each get and passes it to gg4.b, with a
 * message about null returns, before returning it.
 */
package unnamed;

public final class FactoryProvider2 implements bg4 {
    public final ModuleFactory factory;

    public FactoryProvider2(ModuleFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        ServiceHolder serviceHolder = factory.provideServiceHolder();
        gg4.b(serviceHolder, "Cannot return null from a non-@Nullable @Provides method");
        return serviceHolder;
    }
}
