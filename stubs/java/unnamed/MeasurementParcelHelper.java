// Stand-in for measurement-shaded internal.measurement.zzb (Parcel helpers) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MeasurementParcelHelper {
    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }
}
