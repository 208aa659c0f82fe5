// Stand-in for measurement-shaded protobuf Utf8.Processor (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.gms.internal.measurement.zzig;

public abstract class Utf8Processor {
    public abstract int encode(CharSequence in, byte[] out, int offset, int length);

    public abstract boolean isValid(byte[] bytes, int index, int limit);

    public abstract String decode(byte[] bytes, int index, int size) throws zzig;
}
