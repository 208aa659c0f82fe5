// Stand-in for protobuf Internal UTF-8 helpers (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.nio.charset.StandardCharsets;

public final class TextEncoding {
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return java.util.Arrays.equals(bytes, decode(bytes).getBytes(StandardCharsets.UTF_8));
    }
}
