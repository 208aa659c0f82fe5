package unnamed;

import java.security.InvalidKeyException;
import java.util.Arrays;

/**
 * XChaCha20 stream cipher implementation.
 */
public final class XChaCha20Engine extends ChaCha20Base {
  /**
   * Create a new XChaCha20 stream cipher engine using the provided key.
   *
   * @param key the key to use
   * @param counter the initial counter
   */
  public XChaCha20Engine(byte[] key, int counter) throws InvalidKeyException {
    super(key, counter);
  }

  /**
   * {@inheritDoc}
   *
   * <p>XChaCha20 uses 192-bit nonces.
   */
  @Override
  public final int getNonceSize() {
    return 24;
  }

  @Override
  public final int[] createState(int[] nonce, int counter) {
    // 6 ints of 32 bits are 192 bits. The message shifts by 5 to multiply by 32, so a 4-word nonce
    // reports 128.
    if (nonce.length != 6) {
      throw new IllegalArgumentException(
          String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", nonce.length << 5));
    }
    int[] state = new int[16];
    // Build a ChaCha state from the key and the first four nonce words, then scramble it.
    int[] chacha20State = new int[16];
    setInitialState(chacha20State, key);
    chacha20State[12] = nonce[0];
    chacha20State[13] = nonce[1];
    chacha20State[14] = nonce[2];
    chacha20State[15] = nonce[3];

    // hashCore scrambles the state in place. Its output, not the raw key, feeds the subkey.
    hashCore(chacha20State);

    // The subkey is made of words 0-3 and 12-15 of the scrambled state.
    chacha20State[4] = chacha20State[12];
    chacha20State[5] = chacha20State[13];
    chacha20State[6] = chacha20State[14];
    chacha20State[7] = chacha20State[15];
    int[] subKey = Arrays.copyOf(chacha20State, 8);
    // The second state is keyed by the subkey and uses the two nonce words not consumed above.
    setInitialState(state, subKey);
    // [12] holds the block counter, [13] is zero, [14] and [15] hold the last two nonce words.
    state[12] = counter;
    state[13] = 0;
    state[14] = nonce[4];
    state[15] = nonce[5];

    return state;
  }
}
