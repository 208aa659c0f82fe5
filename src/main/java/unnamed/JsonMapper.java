package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * Converts the app's data classes to and from JSON, as text or UTF-8 bytes.
 */
public class JsonMapper {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static byte[] toBytes(Object object) {
        return toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    /** Returns null for null or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static <T> T fromBytes(byte[] json, Class<T> type) {
        return fromJson(new String(json, StandardCharsets.UTF_8), type);
    }
}
