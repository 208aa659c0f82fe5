// Stand-in for Tink proto HmacKey (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class HmacKey {
    public final Params params;
    public final KeyBytes keyValue;

    public HmacKey(Params params, KeyBytes keyValue) {
        this.params = params;
        this.keyValue = keyValue;
    }

    public Params getParams() {
        return params;
    }

    public KeyBytes getKeyValue() {
        return keyValue;
    }

    // HmacParams
    public static final class Params {
        public final HashType hash;
        public final int tagSize;

        public Params(HashType hash, int tagSize) {
            this.hash = hash;
            this.tagSize = tagSize;
        }

        public HashType getHash() {
            return hash;
        }

        public int getTagSize() {
            return tagSize;
        }
    }
}
