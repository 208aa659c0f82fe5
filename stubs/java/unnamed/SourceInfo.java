// Stand-in for transport-backend-cct AndroidClientInfo (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface SourceInfo {
}
