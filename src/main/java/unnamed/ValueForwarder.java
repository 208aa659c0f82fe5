package unnamed;

/**
 * A Future that is completed with the {@code T} passed to {@link #accept}.
 *
 * @param <T> result type of the future.
 */
public final class ValueForwarder<T> extends SettableFuture<T> implements Observer<T> {

  /**
   * Completes this future with each observed value through set().
   */
  @Override
  public void accept(T value) {
    super.set(value);
  }
}
