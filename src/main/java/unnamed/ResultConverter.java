package unnamed;

import com.google.android.gms.internal.ads.zzasp;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Maps a zzasp value to a ListenableFuture of RetT.
 */
public interface ResultConverter<RetT> {
    ListenableFuture<RetT> convert(zzasp value);
}
