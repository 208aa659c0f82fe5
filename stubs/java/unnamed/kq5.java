// Stand-in for play-services-measurement internal.zzfw (the service binder core) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class kq5 {
    public static Core b0(kq5 owner) {
        return owner.access();
    }

    public abstract Core access();

    // zzkp as seen from the binder: i0() prepares, Z() gives the store
    public interface Core {
        void i0();

        Store Z();
    }

    // zzac: the conditional-properties store
    public interface Store {
        Object K(String appId, String origin, String name);
    }
}
