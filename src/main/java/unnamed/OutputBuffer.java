package unnamed;

import com.google.android.gms.internal.ads.zzefz;

/**
 * The byte array size is fixed at construction. The stream writes into exactly that array.
 */
public final class OutputBuffer {
  public final byte[] bytes;
  public final zzefz stream;

  public OutputBuffer(int size) {
    bytes = new byte[size];
    stream = zzefz.E0(bytes);
  }

  public OutputBuffer(int size, AccessMarker marker) {
    this(size);
  }

  /**
   * Returns the {@link zzefz} to this output buffer.
   */
  public final zzefz getStream() {
    return stream;
  }

  /**
   * Returns the result as an {@link OutputResult}.
   */
  public final OutputResult finish() {
    // The stream is called before the array is wrapped into the result.
    stream.E();
    return new ByteArrayOutputResult(bytes);
  }
}
