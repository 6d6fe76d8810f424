/*
 * Stand-in for ExoPlayer's ExoDatabaseProvider (exoplayer 2.11 is not served): the database that
 * indexes the video cache. The stand-in cache keeps no index, so it only names the app.
 */
package com.google.android.exoplayer2.database;

import android.content.Context;

public class ExoDatabaseProvider {
    public ExoDatabaseProvider(Context context) {
    }
}
