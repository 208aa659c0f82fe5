// Stand-in for Tink subtle.PrfMac over PrfHmacJce (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacPrimitive {
    public final String algorithm;
    public final SecretKeySpec key;
    public final int tagSize;

    public HmacPrimitive(String algorithm, SecretKeySpec key, int tagSize) throws GeneralSecurityException {
        Mac.getInstance(algorithm).init(key);
        this.algorithm = algorithm;
        this.key = key;
        this.tagSize = tagSize;
    }

    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(key);
        // Unlike Tink, no tag-size bounds are checked, so oversized tags come back zero-padded.
        return Arrays.copyOf(mac.doFinal(data), tagSize);
    }
}
