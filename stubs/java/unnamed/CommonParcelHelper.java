// Stand-in for play-services-basement internal.common.zzc (Parcel helpers) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class CommonParcelHelper {
    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    public static void writeInterface(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel reply) {
        return reply.readInt() != 0;
    }
}
