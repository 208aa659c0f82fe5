// Stand-in for play-services-basement internal.common.zzc (Parcel helpers) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Parcel;

public final class CommonParcelHelper extends ParcelHelper {
    public static boolean readBoolean(Parcel reply) {
        return reply.readInt() != 0;
    }
}
