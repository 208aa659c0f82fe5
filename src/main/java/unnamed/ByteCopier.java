/*
 * Copies len bytes, starting at offset, into a new array of exactly that length.
 */
package unnamed;

public final class ByteCopier implements ByteCopierInterface
{
    @Override
    public final byte[] copyRange(byte[] bytes, int offset, int len)
    {
        final byte[] newBytes = new byte[len];
        System.arraycopy(bytes, offset, newBytes, 0, len);

        return newBytes;
    }
}
