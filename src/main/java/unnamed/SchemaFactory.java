/*
 * Builds a Gson TypeAdapter for a type token, given the Gson instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface SchemaFactory {

  <T> TypeAdapter<T> createSchema(Gson config, TypeToken<T> type);
}
