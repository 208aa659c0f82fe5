// Stand-in for play-services-measurement internal.zzat (a flag) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class wk5 {
    public static final wk5 Q0 = new wk5("consent_storage");

    public final String name;

    public wk5(String name) {
        this.name = name;
    }
}
