// Stand-in for firebase-iid InstanceIdResult (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

/**
 * Empty; Firebase's InstanceIdResult declares getId() and getToken().
 */
public interface n66 {
}
