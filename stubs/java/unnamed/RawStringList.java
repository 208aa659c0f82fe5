// Stand-in for protobuf LazyStringList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.List;

public interface RawStringList {
    void addByteString(EncodedString element);

    Object getRaw(int index);

    List<?> asJavaList();

    RawStringList getUnmodifiableView();
}
