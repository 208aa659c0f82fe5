// Stand-in for protobuf ByteString.AbstractByteIterator (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.Iterator;

public abstract class AbstractByteIterator implements Iterator<Byte> {
    public abstract byte nextByte();

    @Override
    public final Byte next() {
        return nextByte();
    }
}
