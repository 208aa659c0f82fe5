// Stand-in for Tink cipher output (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface CipherOutput {
}
