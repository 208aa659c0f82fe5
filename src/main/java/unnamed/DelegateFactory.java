/*
 * A factory whose get returns what the source provides, asking it again on each call with no
 * caching; create is a static shortcut for the constructor.
 */
package unnamed;

public final class DelegateFactory implements Factory
{
    public final ProviderSource source;

    public DelegateFactory(final ProviderSource source)
    {
        this.source = source;
    }

    public static DelegateFactory create(final ProviderSource source)
    {
        return new DelegateFactory(source);
    }

    @Override
    public final Object get()
    {
        return source.provide();
    }
}
