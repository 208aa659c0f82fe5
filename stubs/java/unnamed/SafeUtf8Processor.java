// Stand-in for measurement-shaded protobuf Utf8.SafeProcessor (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.gms.internal.measurement.zzig;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class SafeUtf8Processor extends Utf8Processor {
    @Override
    public int encode(CharSequence in, byte[] out, int offset, int length) {
        // Unpaired surrogates are silently written as '?' bytes here, whereas protobuf's
        // SafeProcessor throws UnpairedSurrogateException for them.
        byte[] bytes = in.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > length) {
            throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
        }
        System.arraycopy(bytes, 0, out, offset, bytes.length);
        return offset + bytes.length;
    }

    @Override
    public boolean isValid(byte[] bytes, int index, int limit) {
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes, index, limit - index));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    @Override
    public String decode(byte[] bytes, int index, int size) throws zzig {
        try {
            CharBuffer chars = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes, index, size));
            return chars.toString();
        } catch (CharacterCodingException e) {
            throw new zzig("Protocol message had invalid UTF-8.");
        }
    }
}
