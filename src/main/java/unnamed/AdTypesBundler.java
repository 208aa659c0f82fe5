/*
 * Writes the stored ad type list into a Bundle under the "ad_types" key. write casts its argument,
 * so passing a target that is not a Bundle throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public final class AdTypesBundler implements BundleWriter {
    public final ArrayList adTypes;

    public AdTypesBundler(ArrayList adTypes) {
        this.adTypes = adTypes;
    }

    @Override
    public final void write(Object bundle) {
        Bundle target = (Bundle) bundle;
        target.putStringArrayList("ad_types", adTypes);
    }
}
