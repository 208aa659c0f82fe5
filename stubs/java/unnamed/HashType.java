// Stand-in for Tink proto HashType (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public enum HashType {
    SHA1, SHA256, SHA512
}
