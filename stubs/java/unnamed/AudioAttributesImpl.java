// Stand-in for androidx.media AudioAttributesImpl (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface AudioAttributesImpl {
}
