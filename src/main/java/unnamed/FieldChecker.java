/*
 * The constructor only rejects a null Field; nothing about the field is stored.
 */
package unnamed;

import com.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.Field;

public final class FieldChecker {
  public FieldChecker(Field field) {
    $Gson$Preconditions.checkNotNull(field);
  }
}
