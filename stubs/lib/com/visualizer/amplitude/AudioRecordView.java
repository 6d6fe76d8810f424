/*
 * Stand-in for the AudioRecordView library (com.visualizer.amplitude, JitPack only, not served):
 * a row of vertical bars, one per amplitude given to update(), the newest on the right; when the
 * row is full the oldest bar scrolls out. recreate() clears it.
 */
package com.visualizer.amplitude;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AudioRecordView extends View {
    private static final float MAX_AMPLITUDE = 32767f;
    private final ArrayList<Float> chunkHeights = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float chunkWidth;
    private final float chunkSpace;

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        chunkWidth = 2 * density;
        chunkSpace = density;
        paint.setColor(Color.rgb(0xE0, 0x40, 0x40));
        paint.setStrokeWidth(chunkWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a bar for a 16-bit amplitude (0..32767), its height in proportion to the view's. */
    public void update(int amplitude) {
        float height = Math.min(1f, Math.abs(amplitude) / MAX_AMPLITUDE) * (getHeight() - chunkWidth);
        chunkHeights.add(Math.max(chunkWidth, height));
        int fits = (int) (getWidth() / (chunkWidth + chunkSpace));
        while (chunkHeights.size() > Math.max(1, fits)) {
            chunkHeights.remove(0);
        }
        invalidate();
    }

    public void recreate() {
        chunkHeights.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float x = getWidth() - chunkWidth / 2;
        for (int i = chunkHeights.size() - 1; i >= 0; i--, x -= chunkWidth + chunkSpace) {
            float half = chunkHeights.get(i) / 2;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
