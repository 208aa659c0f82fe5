/*
 * Measures, validates, encodes and decodes UTF-8. All byte-level work is delegated to a processor
 * chosen once when the class loads. The incomplete* helpers fold the leading bytes of a truncated
 * multi-byte sequence into one int, or return -1 when those bytes cannot start one.
 * incompleteStateAt picks the right helper from how many bytes remain.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzig;

/**
 * Supplies UTF-8 manipulation methods and utilities.
 *
 */
public final class Utf8 {

    /**
     * The unsafe processor is used only when array access and address access are both available
     * and Platform.isRestricted() is false. Otherwise the safe processor is used.
     */
    public static final Utf8Processor processor =
            (UnsafeSupport.hasArrayAccess() && UnsafeSupport.hasAddressAccess() && !Platform.isRestricted())
                    ? new UnsafeUtf8Processor()
                    : new SafeUtf8Processor();

    public static int peekIncomplete1(int byte1) {
        return incomplete1(byte1);
    }

    public static int peekIncomplete2(int byte1, int byte2) {
        return incomplete2Bytes(byte1, byte2);
    }

    public static int peekIncomplete3(int byte1, int byte2, int byte3) {
        return incomplete3Bytes(byte1, byte2, byte3);
    }

    /**
     * The count starts from the UTF-16 length and adds one extra byte for each char from 0x80 to
     * 0x7FF and two for each char at 0x800 or above. A surrogate pair adds two for its high half,
     * and its low half is skipped, so the pair encodes to four bytes.
     */
    public static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;
        int i = 0;

        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7f - c) >>>31 is 1 only when c exceeds 0x7f. For example, c = 0xE9 gives
                // -106, whose sign bit yields 1.
                utf8Length += ((0x7f - c) >>> 31);  // branch free!
            } else {
                // General case: chars of 0x800 and above, including surrogate pairs.
                int extra = 0;
                int length = sequence.length();
                for (; i < length; i++) {
                    char current = sequence.charAt(i);
                    if (current < 0x800) {
                        extra += ((0x7f - current) >>> 31);
                    } else {
                        extra += 2;
                        if ('\ud800' <= current && current <= '\udfff') {
                            // A lone or reversed surrogate makes codePointAt return that single
                            // char, which is below 0x10000, so the method throws instead of
                            // counting it.
                            if (Character.codePointAt(sequence, i) < 0x10000) {
                                throw new UnpairedSurrogateException(i, length);
                            }
                            i++;
                        }
                    }
                }
                utf8Length += extra;
                // The inner loop has already consumed the rest of the string, so the outer loop
                // must stop here.
                break;
            }
        }

        // The total is at most three times utf16Length. When it wraps past Integer.MAX_VALUE it
        // lands below utf16Length, and adding 2^32 in the message restores the true length.
        if (utf8Length < utf16Length) {
            // Necessary and sufficient condition for overflow because of maximum 3x expansion
            throw new IllegalArgumentException(
                    "UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    /**
     * This method and the next three only delegate to processor, so their behaviour depends on the
     * implementation chosen at class load.
     */
    public static int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
        return processor.encode(in, out, offset, length);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return processor.isValid(bytes, 0, bytes.length);
    }

    public static boolean isValidUtf8Range(byte[] bytes, int index, int limit) {
        return processor.isValid(bytes, index, limit);
    }

    public static String decodeUtf8(byte[] bytes, int index, int size) throws zzig {
        return processor.decode(bytes, index, size);
    }

    public static int partialStateAt(byte[] bytes, int index, int limit) {
        return incompleteStateAt(bytes, index, limit);
    }

    /**
     * Computes the incomplete-character state from the byte before index and up to two following bytes.
     */
    public static int incompleteStateAt(byte[] bytes, int index, int limit) {
        // index must be at least 1, since the byte before index is read first. limit - index may
        // only be 0, 1 or 2; any other gap throws AssertionError.
        int byte1 = bytes[index - 1];
        switch(limit - index) {
            case 0: return incomplete1(byte1);
            case 1: return incomplete2Bytes(byte1, bytes[index]);
            case 2: return incomplete3Bytes(byte1, bytes[index], bytes[index + 1]);
            default: throw new AssertionError();
        }
    }

    public static int incomplete1(int byte1) {
        // As signed bytes, ASCII and 0xF5 to 0xFF are greater than -12 and can never start this
        // state, so they yield -1.
        return (byte1 > -12) ? -1 : byte1;
    }

    public static int incomplete2Bytes(int byte1, int byte2) {
        // byte2 must lie in the continuation range 0x80 to 0xBF, which is -128 to -65 signed. The
        // bytes are combined by XOR with 8-bit shifts.
        return (byte1 > -12 || byte2 > -65) ? -1 : byte1 ^ (byte2 << 8);
    }

    public static int incomplete3Bytes(int byte1, int byte2, int byte3) {
        return (byte1 > -12 || byte2 > -65 || byte3 > -65) ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
}
