// Stand-in for Guava ExtraObjectsMethodsForWeb (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class sw3 {
}
