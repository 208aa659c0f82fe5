/*
 * Turns a ByteBlock into a printable string in one pass. It reads each byte through a
 * ByteBlockAccessor and appends it either as-is or as a C-style backslash escape.
 */
package unnamed;

public final class ByteStringEscaper {

    // Escapes quotes, backslashes and non-printable bytes using C-style escapes.
    public static String escapeBytes(ByteBlock bytes) {
        ByteAccessor accessor = new ByteBlockAccessor(bytes);
        // The builder starts at the byte count and grows as escapes lengthen the output.
        StringBuilder stringBuilder = new StringBuilder(accessor.size());
        for (int i = 0; i < accessor.size(); i++) {
            byte b = accessor.byteAt(i);
            // 34, 39 and 92 are the ASCII codes for double quote, single quote and backslash. Each
            // of them gets a backslash prefix.
            if (b == 34) {
                stringBuilder.append("\\\"");
            } else if (b != 39) {
                if (b != 92) {
                    // Control bytes 7 to 13 map to their named escapes. The continue skips the
                    // generic check below, which would otherwise also emit them as octal.
                    switch (b) {
                        case 7:
                            stringBuilder.append("\\a");
                            continue;
                        case 8:
                            stringBuilder.append("\\b");
                            continue;
                        case 9:
                            stringBuilder.append("\\t");
                            continue;
                        case 10:
                            stringBuilder.append("\\n");
                            continue;
                        case 11:
                            stringBuilder.append("\\v");
                            continue;
                        case 12:
                            stringBuilder.append("\\f");
                            continue;
                        case 13:
                            stringBuilder.append("\\r");
                            continue;
                    }
                    // Java bytes are signed, so 0x80 to 0xFF arrive as negative values and also
                    // take this branch. The three digits are octal: byte -1 gives (b>>>6)&3 = 3,
                    // (b>>>3)&7 = 7 and b&7 = 7, so the output is \377.
                    if (b < 32 || b > 126) {
                        stringBuilder.append('\\');
                        stringBuilder.append((char) (((b >>> 6) & 3) + 48));
                        stringBuilder.append((char) (((b >>> 3) & 7) + 48));
                        stringBuilder.append((char) ((b & 7) + 48));
                    } else {
                        // Only printable ASCII from 32 to 126 reaches this line and is copied
                        // literally.
                        stringBuilder.append((char) b);
                    }
                } else {
                    stringBuilder.append("\\\\");
                }
            } else {
                stringBuilder.append("\\'");
            }
        }
        return stringBuilder.toString();
    }
}
