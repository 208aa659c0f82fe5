/*
 * A factory that takes a value from its source on each get and passes it through a not-null check,
 * carrying the message for non-nullable provider methods, before returning it.
 */
package unnamed;

public final class NullableProviderFactory implements Factory
{
    public final ValueSource source;

    public NullableProviderFactory(final ValueSource source)
    {
        this.source = source;
    }

    @Override
    public final Object get()
    {
        final EventSource value = source.provide();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
