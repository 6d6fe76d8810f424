/*
 * Stand-in for mobile-ffmpeg's Config (see FFmpeg): return codes, the log tag and the
 * statistics callback, fed from the progress lines of the ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static StatisticsCallback statisticsCallback;
    private static Statistics lastReceivedStatistics = new Statistics();

    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        Config.statisticsCallback = statisticsCallback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics();
    }

    /** A progress line ("frame= ... size= ... time= ... bitrate= ... speed=") becomes Statistics. */
    static void receiveLine(long executionId, String line) {
        if (!line.contains("time=") || !line.contains("speed=")) {
            return;
        }
        Statistics statistics = new Statistics(executionId, line);
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }
}
