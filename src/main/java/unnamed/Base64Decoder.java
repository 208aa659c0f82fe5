/*
 * Wraps android.util.Base64: decode reads the default alphabet and tolerates line breaks, and
 * encode produces one unbroken line.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 for the files the server sends and receives.
 */
public class Base64Decoder {
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
