package unnamed;

/**
 * Builds a serializer for the given type under the given config.
 */
public interface SchemaFactory {

  <T> TypeSerializer<T> createSchema(com.google.gson.Gson config, TypeReference<T> type);
}
