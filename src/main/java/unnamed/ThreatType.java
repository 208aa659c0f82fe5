/*
 * Enum of threat categories, each carrying a fixed number returned by getNumber. forNumber maps
 * numbers back to constants, and static hooks expose a shared value map and a verifier.
 */
package unnamed;

public enum ThreatType implements EnumLite {
    SAFE(0),
    DANGEROUS(1),
    UNKNOWN(2),
    POTENTIALLY_UNWANTED(3),
    DANGEROUS_HOST(4);

    public static final EnumLiteMap<ThreatType> internalValueMap = new ThreatTypeMap();
    public final int value;

    ThreatType(int value) {
        this.value = value;
    }

    /**
     * Any number outside 0 to 4 returns null rather than throwing; for example, forNumber(5) is
     * null. Callers must handle that case.
     */
    public static ThreatType forNumber(int value) {
        if (value == 0) {
            return ThreatType.SAFE;
        } else if (value == 1) {
            return ThreatType.DANGEROUS;
        } else if (value == 2) {
            return ThreatType.UNKNOWN;
        } else if (value == 3) {
            return ThreatType.POTENTIALLY_UNWANTED;
        } else if (value != 4) return null;
        return ThreatType.DANGEROUS_HOST;
    }

    public static EnumVerifier internalGetVerifier() {
        return ThreatTypeVerifier.INSTANCE;
    }

    @Override
    public final String toString() {
        // The output embeds the identity hash, so it is not a stable label. Use name() or
        // getNumber() for comparisons or storage.
        return "<" + getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + this.getNumber() + " name=" + this.name() + '>';
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
