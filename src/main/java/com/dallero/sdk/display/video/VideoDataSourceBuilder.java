/*
 * Builds ExoPlayer data source factories for video. HTTP transfers are reported to the bandwidth
 * meter, and for playout the HTTP path is wrapped in a disk cache. Caches live in a static map
 * keyed by folder name and are created on first use. They are kept for the life of the process,
 * because ExoPlayer's SimpleCache allows only one instance per folder.
 */
package com.dallero.sdk.display.video;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the data sources the video player reads through: HTTP measured by the bandwidth meter
 * and, for playback, a disk cache of up to 50 MB in the app's cache folder under the given name
 * (one cache per folder for the process).
 */
public class VideoDataSourceBuilder {
    private static final long CACHE_BYTES = 50L * 1024 * 1024;
    /**
     * Guarded by its own lock in cache(). Entries are never removed or released.
     */
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    public final String cacheName;
    public final BandwidthMeter bandwidthMeter;

    public VideoDataSourceBuilder(String cacheName, BandwidthMeter bandwidthMeter) {
        this.cacheName = cacheName;
        this.bandwidthMeter = bandwidthMeter;
    }

    public static VideoDataSourceBuilder create(String cacheName, BandwidthMeter bandwidthMeter) {
        return new VideoDataSourceBuilder(cacheName, bandwidthMeter);
    }

    /** The factory for one player: cached when playout is true, else straight from the network. */
    public DataSource.Factory buildFactory(Context context, boolean playout) {
        // DefaultDataSource serves file, asset and content URIs locally and passes http and https
        // to the given HTTP factory.
        DataSource.Factory upstream = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setTransferListener(bandwidthMeter.getTransferListener()));
        if (!playout) return upstream;
        // Reads go to the cache first and to the network on a miss.
        return new CacheDataSource.Factory().setCache(cache(context)).setUpstreamDataSourceFactory(upstream);
    }

    private SimpleCache cache(Context context) {
        synchronized (CACHES) {
            SimpleCache cache = CACHES.get(cacheName);
            if (cache == null) {
                // The first call's context fixes the folder, and later calls with the same name
                // reuse that cache whatever context they pass. The evictor drops the least
                // recently used content once the cache passes 50 MB, which is 52,428,800 bytes.
                cache = new SimpleCache(new File(context.getCacheDir(), cacheName),
                        new LeastRecentlyUsedCacheEvictor(CACHE_BYTES), new StandaloneDatabaseProvider(context));
                CACHES.put(cacheName, cache);
            }
            return cache;
        }
    }
}
