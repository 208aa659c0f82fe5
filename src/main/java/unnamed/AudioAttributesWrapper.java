/*
 * Holds a platform AudioAttributes value and takes equality, hashing and text form from it, so two
 * wrappers are equal exactly when their wrapped values are.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesWrapper implements AudioAttributesImpl {
    public AudioAttributes value;
    public int           legacyStreamType = -1;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioAttributesWrapper)) {
            return false;
        }
        // legacyStreamType is not compared, so wrappers that differ only in it are still equal.
        return value.equals(((AudioAttributesWrapper) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "AudioAttributesCompat: audioattributes=" + value;
    }
}
