// Stand-in for Tink key proto record (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface ProtoRecord {
}
