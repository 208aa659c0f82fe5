package unnamed;

/** Stand-in for the object a copied dagger factory builds from three dependencies; the library is not served here. */
public final class CompositeResult {
    public final FirstDependency first;
    public final SecondDependency second;
    public final ThirdDependency third;

    public CompositeResult(FirstDependency first, SecondDependency second, ThirdDependency third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
