// Stand-in for jackson-databind PropertyName (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class TypeName {
    public final String simpleName;

    public TypeName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getId() {
        return simpleName;
    }
}
