/* Stand-in for ExoPlayer's CacheDataSink (see SimpleCache): the writer into the video cache. */
package com.google.android.exoplayer2.upstream.cache;

public class CacheDataSink {
    public CacheDataSink(SimpleCache cache, long fragmentSize) {
    }
}
