package unnamed;

public final class InstanceProviderFactory implements ud6<tx0> {
    public static final InstanceProviderFactory instance = new InstanceProviderFactory();

    public static InstanceProviderFactory create() {
        return instance;
    }

    /**
     * Fails instead of returning null; the message states the non-null provider contract.
     */
    public static tx0 provideInstance() {
        tx0 value = ux0.c();
        wd6.c(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public tx0 get() {
        return provideInstance();
    }
}
