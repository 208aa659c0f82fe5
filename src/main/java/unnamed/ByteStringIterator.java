/*
 * Iterates over a ByteSequence one byte at a time, from index 0 up to the size read at
 * construction. hasNext and nextByte share the position counter, and nextByte throws
 * NoSuchElementException once that size is reached.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ByteStringIterator extends AbstractByteIterator {
  public int position;
  public final int size;
  public final ByteSequence output;

  public ByteStringIterator(ByteSequence output) {
    super();
    this.position = 0;
    this.output = output;
    this.size = output.size();
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final byte nextByte() {
    int currentPos = position;
    if (currentPos >= size) {
      throw new NoSuchElementException();
    }
    position = currentPos + 1;
    return output.byteAt(currentPos);
  }
}
