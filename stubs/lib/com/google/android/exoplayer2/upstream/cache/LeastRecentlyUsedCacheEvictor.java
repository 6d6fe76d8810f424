/*
 * Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (exoplayer 2.11 is not served): the
 * video cache's size limit. Nothing is written to the stand-in cache, so nothing is evicted.
 */
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor {
    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
