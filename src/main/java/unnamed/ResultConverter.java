package unnamed;

import com.google.android.gms.internal.ads.zzasp;

/**
 * Maps a zzasp value to a ListenableResult of RetT.
 */
public interface ResultConverter<RetT> {
    ListenableResult<RetT> convert(zzasp value);
}
