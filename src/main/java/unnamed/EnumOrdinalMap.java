/*
 * Builds a static int table sized to the number of Dispatcher.Operation values, storing 1 through
 * 7 at the slot given by each of seven Operation constants minus one. Each store sits in its own
 * try, so a constant missing at run time raises NoSuchFieldError, which is swallowed and leaves
 * that slot 0.
 */
package unnamed;

public final class EnumOrdinalMap {
    public static final int[] MAPPING;

    static {
        int[] iArr = new int[Dispatcher.Operation.values().length];
        try {
            iArr[Dispatcher.Operation.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[Dispatcher.Operation.SECOND - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[Dispatcher.Operation.THIRD - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[Dispatcher.Operation.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[Dispatcher.Operation.FIFTH - 1] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[Dispatcher.Operation.SIXTH - 1] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[Dispatcher.Operation.SEVENTH - 1] = 7;
        } catch (NoSuchFieldError e7) {
        }
        MAPPING = iArr;
    }
}
