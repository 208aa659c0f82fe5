/*
 * Factory that builds a new CompositeResult on each get by pulling one value from each of its
 * three providers, in first, second, third order.
 */
package unnamed;

public final class CompositeFactory implements Factory {
    public final Provider<FirstDependency> firstProvider;
    public final Provider<SecondDependency> secondProvider;
    public final Provider<ThirdDependency> thirdProvider;

    public CompositeFactory(Provider<FirstDependency> firstProvider,
                            Provider<SecondDependency> secondProvider,
                            Provider<ThirdDependency> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Static shorthand for the constructor with no checks, so a null provider only fails once get
     * calls it.
     */
    public static CompositeFactory create(Provider<FirstDependency> first,
                                          Provider<SecondDependency> second,
                                          Provider<ThirdDependency> third) {
        return new CompositeFactory(first, second, third);
    }

    @Override
    public final Object get() {
        // Nothing is cached: every call asks all three providers again, so whether instances are
        // shared depends on the providers.
        return new CompositeResult(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
