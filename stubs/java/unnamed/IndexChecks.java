// Stand-in for Guava Preconditions.checkElementIndex (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class IndexChecks {
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
