/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (see DataSource): makes the reader for file,
 * content and http uris.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }

    @Override
    public DataSource createDataSource() {
        return new FileDataSource();
    }
}
