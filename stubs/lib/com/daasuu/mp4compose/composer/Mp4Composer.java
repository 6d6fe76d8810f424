/*
 * Stand-in for Mp4Composer (Mp4Composer-android as the app's fork has it: progress in whole per
 * cent, completion with the output path; not served, and its MediaCodec + EGL encoder cannot run
 * here): encodes the source with the machine's ffmpeg program on a worker thread, a tone-curve
 * filter through ffmpeg's curves filter on the same .acv file, the audio copied. Progress (from
 * ffmpeg's time= against the source's Duration) and completion come on the main looper.
 */
package com.daasuu.mp4compose.composer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.filter.GlFilter;
import com.daasuu.mp4compose.filter.GlToneCurveFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mp4Composer {
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final String srcPath;
    private final String destPath;
    private GlFilter filter = new GlFilter();
    private Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onProgress(int percent);

        void onCompleted(String destPath);
    }

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /** NORMAL and PRESERVE_ASPECT_FIT at the source's own size leave the frames as they are. */
    public Mp4Composer rotation(Rotation rotation) {
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        Executors.newSingleThreadExecutor().execute(this::compose);
        return this;
    }

    private void compose() {
        File curve = null;
        try {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-i", srcPath));
            if (filter instanceof GlToneCurveFilter) {
                curve = File.createTempFile("curve", ".acv");
                try (FileOutputStream out = new FileOutputStream(curve)) {
                    out.write(((GlToneCurveFilter) filter).acv);
                }
                command.addAll(Arrays.asList("-vf", "curves=psfile=" + curve.getPath()));
            }
            command.addAll(Arrays.asList("-c:a", "copy", destPath));
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder line = new StringBuilder();
            double duration = 0;
            for (int c; (c = reader.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    double seconds = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60
                            + Double.parseDouble(m.group(4));
                    if (m.group(1).startsWith("D")) {
                        duration = seconds;
                    } else if (duration > 0 && listener != null) {
                        int percent = (int) Math.min(100, seconds * 100 / duration);
                        main.post(() -> listener.onProgress(percent));
                    }
                }
                line.setLength(0);
            }
            if (process.waitFor() == 0 && listener != null) {
                main.post(() -> listener.onCompleted(destPath));
            } else {
                Log.e("Mp4Composer", "ffmpeg failed on " + srcPath);
            }
        } catch (Exception e) {
            Log.e("Mp4Composer", "compose failed", e);
        } finally {
            if (curve != null) {
                curve.delete();
            }
        }
    }
}
