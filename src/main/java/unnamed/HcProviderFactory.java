/*
 * Provider that, on each get, fetches a HostComponent from the injected provider. It wraps that
 * component together with SharedInstances.DEFAULT in a new ComponentBinding.
 */
package unnamed;

public final class HcProviderFactory implements Provider {
    public final Provider2<HostComponent> hcProvider;

    public HcProviderFactory(HostModule module, Provider2<HostComponent> hcProvider) {
        this.hcProvider = hcProvider;
    }

    public static HcProviderFactory create(HostModule module, Provider2<HostComponent> hcProvider) {
        return new HcProviderFactory(module, hcProvider);
    }

    @Override
    public final Object get() {
        HostComponent component = this.hcProvider.get();
        ComponentBinding binding = new ComponentBinding<>(component, SharedInstances.DEFAULT);
        // The check enforces the non-null contract of a @Provides result. A freshly built binding
        // is never null, so it does not fire here.
        Checks.checkNotNull(binding, "Cannot return null from a non-@Nullable @Provides method");
        return binding;
    }
}
