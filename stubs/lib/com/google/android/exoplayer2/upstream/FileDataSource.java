/* Stand-in for ExoPlayer's FileDataSource (see DataSource): the reader of local files. */
package com.google.android.exoplayer2.upstream;

public class FileDataSource implements DataSource {
}
