/*
 * Abstract base type that marks every subclass as Java-serializable without adding any members.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractSerializable implements Serializable {

}
