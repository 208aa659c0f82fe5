/*
 * Binder interface with a single callback that receives a list of zzaif values.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzaif;

import java.util.List;

public interface AdInfoCallback extends IInterface {
    void onAdInfoList(List<zzaif> list);
}
