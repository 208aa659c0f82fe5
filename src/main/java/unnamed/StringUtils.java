/*
 * Reports whether a string is null or empty after trim, so a string of only spaces gives true.
 */
package unnamed;

import java.util.regex.Pattern;

public class StringUtils {

    static {
        Pattern.compile("");
    }

    public static boolean isEmptyOrBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
