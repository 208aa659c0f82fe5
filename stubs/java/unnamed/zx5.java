// Stand-in for firebase-measurement-connector internal.zze (the "fiam" listener holder) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class zx5 {
    public final dk5 measurement;
    public final wx5.b listener;

    public zx5(dk5 measurement, wx5.b listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
