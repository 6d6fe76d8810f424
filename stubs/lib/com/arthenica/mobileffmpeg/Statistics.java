/* Stand-in for mobile-ffmpeg's Statistics (see FFmpeg): one progress line of the ffmpeg program. */
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {
    private long executionId;
    private int videoFrameNumber;
    private float videoFps;
    private float videoQuality;
    private long size;
    private int time;
    private double bitrate;
    private double speed;

    public Statistics() {
    }

    /** e.g. "frame=   25 fps=0.0 q=-1.0 Lsize=      21kB time=00:00:01.00 bitrate= 171.0kbits/s speed=10.2x" */
    Statistics(long executionId, String line) {
        this.executionId = executionId;
        videoFrameNumber = (int) number(line, "frame");
        videoFps = (float) number(line, "fps");
        videoQuality = (float) number(line, "q");
        size = (long) (number(line, "L?size") * 1024);
        bitrate = number(line, "bitrate");
        speed = number(line, "speed");
        Matcher t = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)").matcher(line);
        if (t.find() && t.group(1).isEmpty()) {
            time = (int) Math.round((Integer.parseInt(t.group(2)) * 3600 + Integer.parseInt(t.group(3)) * 60
                    + Double.parseDouble(t.group(4))) * 1000);
        }
    }

    private static double number(String line, String key) {
        Matcher m = Pattern.compile("(?:^|\\s)" + key + "=\\s*(-?\\d+(?:\\.\\d+)?)").matcher(line);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /**
     * Only the time has a getter in this stub. mobile-ffmpeg's Statistics also has getters for the
     * other values read here, such as the frame number, size, bitrate and speed.
     */
    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Statistics{executionId=" + executionId + ", videoFrameNumber=" + videoFrameNumber
                + ", videoFps=" + videoFps + ", videoQuality=" + videoQuality + ", size=" + size
                + ", time=" + time + ", bitrate=" + bitrate + ", speed=" + speed + '}';
    }
}
