// Stand-in for protobuf AbstractProtobufList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.AbstractList;

public abstract class AbstractProtoList extends AbstractList<Object> implements CopyableList {
    public boolean isMutable = true;

    public void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    public void makeImmutable() {
        isMutable = false;
    }

    public boolean isModifiable() {
        return isMutable;
    }
}
