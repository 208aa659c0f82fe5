package unnamed;

import java.lang.reflect.Field;

public final class FieldChecker {
  /**
   * Only rejects a null field; the field is not kept.
   */
  public FieldChecker(Field field) {
    Preconditions2.checkNotNull(field);
  }
}
