package unnamed;

public final class FactoryProvider2 implements bg4 {
    public final ModuleFactory factory;

    public FactoryProvider2(ModuleFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        ModuleFactory moduleFactory = factory;
        ServiceHolder serviceHolder = moduleFactory.provideServiceHolder();
        gg4.b(serviceHolder, "Cannot return null from a non-@Nullable @Provides method");
        return serviceHolder;
    }
}
