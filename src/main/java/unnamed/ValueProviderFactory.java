/*
 * Provider that returns the wrapped ValueSource's current value on each get. extractString reads
 * the same value from any source passed to it, without needing an instance.
 */
package unnamed;

 public final class ValueProviderFactory implements Provider {
    public final ValueSource source;

    public ValueProviderFactory(ValueSource valueSource) {
        source = valueSource;
    }

    public static ValueProviderFactory create(ValueSource valueSource) {
        return new ValueProviderFactory(valueSource);
    }

    public static String extractString(ValueSource valueSource) {
        return valueSource.getValue();
    }

    @Override
    public final Object get() {
        return source.getValue();
    }
}
