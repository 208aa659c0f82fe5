/*
 * On each get, reads the current configuration data from the provider, wraps it in an
 * OptionalValue with the default value factory, and returns that wrapper after a not-null check.
 */
package unnamed;

public final class ProvidedNonNullFactory implements Factory
{
    public final Provider<AdConfigData> providedProvider;

    public ProvidedNonNullFactory(final AppModule appModule, final Provider<AdConfigData> provider)
    {
        this.providedProvider = provider;
    }

    @Override
    public final Object get()
    {
        final AdConfigData data = this.providedProvider.get();
        final OptionalValue<AdConfigData> present = new OptionalValue<>(data, ValueFactory.DEFAULT);

        Preconditions.checkNotNull(present, "Cannot return null from a non-@Nullable @Provides method");
        return present;
    }
}
