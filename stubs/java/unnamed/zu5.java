// Stand-in for play-services-measurement internal.zzkp (the measurement service core) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.gms.measurement.internal.zzn;

public abstract class zu5 {
    public abstract Config L();

    public abstract ik5 b(String appId);

    public abstract Log f();

    public abstract hp5 U(zzn appInfo);

    // zzy: flag reads
    public interface Config {
        boolean s(wk5 flag);
    }

    // zzeq: logger
    public interface Log {
        Level M();

        Level H();
    }

    // zzes: one log level
    public interface Level {
        void a(String message);
    }
}
