/*
 * Counter of Long values that can return another LongCounter for a given integer offset.
 */
package unnamed;

public interface LongCounter extends Counter<Long> {
    LongCounter withOffset(int offset);
}
