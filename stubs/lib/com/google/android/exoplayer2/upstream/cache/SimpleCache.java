/*
 * Stand-in for ExoPlayer's SimpleCache (exoplayer 2.11 is not served): the folder that caches the
 * played video. The stand-in player hands local files straight to MediaPlayer, so the folder is
 * made and stays empty.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

import java.io.File;

public class SimpleCache {
    public final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, ExoDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }
}
