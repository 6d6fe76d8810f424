/* Stand-in for mobile-ffmpeg's ExecuteCallback (see FFmpeg): called on the main looper. */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
