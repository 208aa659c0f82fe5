/*
 * Kinds of field; only VECTOR and PACKED_VECTOR are flagged as repeated.
 */
package unnamed;

public enum FieldType {
  SCALAR(false),
  VECTOR(true),
  PACKED_VECTOR(true),
  MAP(false);

  public final boolean repeated;

  FieldType(boolean repeated) {
    this.repeated = repeated;
  }
}
