/*
 * Sequence of Integer whose withIndex takes an int and returns another IntSequence.
 */
package unnamed;

public interface IntSequence extends Sequence<Integer> {

	IntSequence withIndex(int value);
}
