/*
 * Optional variant that always holds a value: isPresent is always true, get returns the reference,
 * and equality, hashing and the Optional.of(...) text all come from that reference.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Present<T> extends Optional<T> {
  public final T reference;

  public Present(T reference) {
    this.reference = reference;
  }

  @Override
  public final boolean isPresent() {
    return true;
  }
  @Override
  public final T get() {
    return reference;
  }

  @Override
  public final boolean equals(@NullableDecl Object object) {
    if (object instanceof Present) {
      final Present present = (Present) object;
      // Only another Present can be equal, compared by the references' own equals.
      return reference.equals(present.reference);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Equal references give equal hashes, which keeps hashCode consistent with equals.
    return 1502476572 + reference.hashCode();
  }

  @Override
  public final String toString() {
    final String valueOf = String.valueOf(reference);
    return new StringBuilder(13+ String.valueOf(valueOf).length()).append("Optional.of(").append(valueOf).append(")").toString();
  }
}
