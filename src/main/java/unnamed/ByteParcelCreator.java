/*
 * Reads a safe-parcel object holding an int and a byte array and builds a zzdrk from them, and
 * newArray supplies typed arrays for the Parcelable machinery. Fields are read by id until the end
 * position given in the header, so their order in the parcel does not matter and unknown ids are
 * skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ads.zzdrk;

public final class ByteParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validPosition = SafeParcelReader.validateObjectHeader(parcel);
        // These are the defaults when a field is absent: the error code stays 0 and the byte array
        // stays null.
        int errorCode = 0;
        byte[] clientTokenBytes = null;

        while (parcel.dataPosition() < validPosition)
        {
            int fieldHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    errorCode = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    clientTokenBytes = SafeParcelReader.createByteArray(parcel, fieldHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the header's end position, for example when a
        // field ran past it.
        SafeParcelReader.ensureAtEnd(parcel, validPosition);
        return new zzdrk(errorCode, clientTokenBytes);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzdrk[size];
    }
}
