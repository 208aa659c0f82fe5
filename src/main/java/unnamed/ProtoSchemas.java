/*
 * Supplies extension schemas: the lite one is always built, and the full one is loaded by
 * reflection once, at class initialization. requireFullSchema throws IllegalStateException if that
 * load failed.
 */
package unnamed;

public final class ProtoSchemas {
  public static final ProtoExtensionSchema<?> liteSchema = new LiteExtensionSchema();
  // Null when the full runtime class is not on the class path.
  public static final ProtoExtensionSchema<?> fullSchema = loadFullSchema();

  public static ProtoExtensionSchema<?> loadFullSchema() {
    try {
      Class<?> clazz =
          Class.forName("com.google.protobuf.ExtensionSchemaFull");
      // Any exception while finding or constructing the class leaves fullSchema null, including a
      // ClassCastException when the instance is of the wrong type.
      return (ProtoExtensionSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  public static ProtoExtensionSchema<?> getLiteSchema() {
    return liteSchema;
  }

  public static ProtoExtensionSchema<?> requireFullSchema() {
    if (fullSchema == null) {
      throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    return fullSchema;
  }
}
