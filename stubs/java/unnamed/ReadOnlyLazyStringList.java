// Stand-in for protobuf UnmodifiableLazyStringList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.List;

public final class ReadOnlyLazyStringList implements RawStringList {
    public final RawStringList list;

    public ReadOnlyLazyStringList(RawStringList list) {
        this.list = list;
    }

    @Override
    public void addByteString(EncodedString element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getRaw(int index) {
        return list.getRaw(index);
    }

    @Override
    public List<?> asJavaList() {
        return list.asJavaList();
    }

    @Override
    public RawStringList getUnmodifiableView() {
        return this;
    }
}
