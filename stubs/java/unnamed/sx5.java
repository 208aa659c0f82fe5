// Stand-in for firebase-common DataCollectionDefaultChange (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class sx5 {
    public final boolean a;

    public sx5(boolean enabled) {
        this.a = enabled;
    }
}
