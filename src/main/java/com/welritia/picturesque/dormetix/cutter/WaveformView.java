package com.welritia.picturesque.dormetix.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.dormetix.ui.soundfile.SupportedAudioFormats;

import java.util.Locale;

/**
 * Draws a sound file's per-frame gains as one vertical line per pixel, from offset on, with a time
 * grid, the selection [selectionStart, selectionEnd) in its own colour and the playback line.
 * Positions are waveform pixels: at zoom level z a frame takes zoomFactors[z] pixels. The
 * listener moves offset, selection and playback; the view reports draws and touches to it.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        /**
         * After every draw: the listener takes the view's width (getMeasuredWidth) and moves the
         * display on while it plays or scrolls.
         */
        void waveformDraw();

        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float velocityX);
    }

    public WaveformListener listener;
    public SupportedAudioFormats soundFile;
    public boolean initialized;
    public final double[] zoomFactors = {2, 1, 0.5, 0.25, 0.125};
    public int zoomLevel;
    /**
     * The waveform's length in pixels at each zoom level.
     */
    public int[] frameValues;
    public int sampleRate;
    public int samplesPerFrame;
    /**
     * Line heights per pixel at zoomLevel; null makes the next draw work them out again.
     */
    public int[] cachedHeights;
    public float density;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint();
    public final Paint selectedPaint = new Paint();
    public final Paint unselectedPaint = new Paint();
    public final Paint playbackPaint = new Paint();
    public int selectionStart, selectionEnd, offset;
    public int playback = -1;
    public final GestureDetector gestureDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        gridPaint.setColor(Color.DKGRAY);
        selectedPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        unselectedPaint.setColor(Color.GRAY);
        playbackPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.waveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the file's rate and frame size and picks the starting zoom level: the longer the
     * file, the fewer pixels per frame.
     */
    public void setSoundFile(SupportedAudioFormats soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.sampleRate;
        samplesPerFrame = soundFile.samplesPerFrame;
        int frames = soundFile.numFrames;
        zoomLevel = frames > 5000 ? 3 : frames > 1000 ? 2 : frames > 300 ? 1 : 0;
        frameValues = new int[zoomFactors.length];
        for (int i = 0; i < zoomFactors.length; i++) {
            frameValues[i] = (int) (frames * zoomFactors[i]);
        }
        cachedHeights = null;
        initialized = true;
    }

    public SupportedAudioFormats getSoundFile() {
        return soundFile;
    }

    /**
     * The playback line at waveform pixel pos; -1 for none.
     */
    public void setPlayback(int pos) {
        playback = pos;
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoomFactors[zoomLevel] * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactors[zoomLevel]);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 * samplesPerFrame / (sampleRate * zoomFactors[zoomLevel]) + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    /**
     * Each pixel shows the loudest frame it covers, scaled so the loudest frame of the file fills
     * half the view's height.
     */
    public void computeHeights() {
        int[] gains = soundFile.frameGains;
        int maxGain = 1;
        for (int gain : gains) {
            maxGain = Math.max(maxGain, gain);
        }
        double zoom = zoomFactors[zoomLevel];
        int half = getMeasuredHeight() / 2 - 1;
        cachedHeights = new int[frameValues[zoomLevel]];
        for (int pixel = 0; pixel < cachedHeights.length; pixel++) {
            int first = (int) (pixel / zoom), last = Math.max(first, (int) ((pixel + 1) / zoom) - 1);
            int gain = 0;
            for (int frame = first; frame <= last && frame < gains.length; frame++) {
                gain = Math.max(gain, gains[frame]);
            }
            cachedHeights[pixel] = gain * half / maxGain;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cachedHeights = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile != null) {
            if (cachedHeights == null) {
                computeHeights();
            }
            int width = getMeasuredWidth(), height = getMeasuredHeight(), center = height / 2;
            // A grid line and time code every step seconds, step doubling until lines are at
            // least 50 dp apart.
            double perSecond = zoomFactors[zoomLevel] * sampleRate / samplesPerFrame;
            int step = 1;
            while (step * perSecond < 50 * density) {
                step *= 2;
            }
            for (int s = (int) (offset / perSecond) / step * step; s * perSecond < offset + width; s += step) {
                float x = (float) (s * perSecond - offset);
                canvas.drawLine(x, 0, x, height, gridPaint);
                canvas.drawText(String.format(Locale.US, "%d:%02d", s / 60, s % 60), x + 2 * density, textPaint.getTextSize(), textPaint);
            }
            for (int i = 0; i < width && offset + i < cachedHeights.length; i++) {
                int pixel = offset + i;
                Paint paint = pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : unselectedPaint;
                canvas.drawLine(i, center - cachedHeights[pixel], i, center + 1 + cachedHeights[pixel], paint);
            }
            if (playback >= offset && playback < offset + width) {
                canvas.drawLine(playback - offset, 0, playback - offset, height, playbackPaint);
            }
        }
        if (listener != null) {
            listener.waveformDraw();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }
}
