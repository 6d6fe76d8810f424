/* Stand-in for mobile-ffmpeg's StatisticsCallback (see FFmpeg): called on ffmpeg's worker thread. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
