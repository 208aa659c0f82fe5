/*
 * Declares a class with no members that implements jb4 with Integer and hv4.a as type arguments.
 */
package unnamed;

public final class IntegerToFormatConverter implements jb4<Integer, hv4.a> {

}
