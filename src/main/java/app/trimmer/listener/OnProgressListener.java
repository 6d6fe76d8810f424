package app.trimmer.listener;

/**
 * One playback tick: position and duration in ms, and the position as a percent of the duration.
 */
public interface OnProgressListener {
    void onProgress(int position, int duration, int percent);
}
