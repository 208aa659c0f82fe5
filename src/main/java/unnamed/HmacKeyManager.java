/*
 * Turns an HmacKey record into an HmacPrimitive. The key bytes go into a SecretKeySpec, and the
 * key's hash type picks the algorithm name, which is passed along with the tag size from the key's
 * parameters.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

public final class HmacKeyManager extends PrimitiveFactory {
    public HmacKeyManager(Class cls) {
        super(cls);
    }

    @Override
    public final Object createPrimitive(Object obj) throws GeneralSecurityException {
        HmacKey key = (HmacKey) obj;
        HashType hash = key.getParams().getHash();
        byte[] keyBytes = key.getKeyValue().toByteArray();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "HMAC");
        int tagSize = key.getParams().getTagSize();
        switch (hash) {
            case SHA1:
                return new HmacPrimitive("HMACSHA1", secretKeySpec, tagSize);
            case SHA256:
                return new HmacPrimitive("HMACSHA256", secretKeySpec, tagSize);
            case SHA512:
                return new HmacPrimitive("HMACSHA512", secretKeySpec, tagSize);
            // A hash other than SHA1, SHA256 or SHA512 is rejected with GeneralSecurityException,
            // and no primitive is built.
            default:
                throw new GeneralSecurityException("unknown hash");
        }
    }
}
