/*
 * Declares encryption of a byte array into a CipherOutput, plus the IV size.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyPrimitive {
    CipherOutput encrypt(byte[] data) throws GeneralSecurityException;

    int getIvSize();
}
