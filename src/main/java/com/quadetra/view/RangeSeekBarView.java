package com.quadetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import app.trimmer.listener.OnRangeSeekBarListener;
import app.trimmer.view.Thumb;

/**
 * Two handles over the timeline that pick the trim range; outside the range the timeline is
 * shaded. A handle's centre runs from half a handle in from either edge, so its pos runs over
 * pixelRange = width - handle width, and its value is pos as a percent of pixelRange.
 */
public class RangeSeekBarView extends View {
    public List<OnRangeSeekBarListener> listeners;
    public List<Thumb> thumbs;
    public float pixelRange;
    public int currentThumb;
    public final Paint shadowPaint = new Paint();

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs = Thumb.initThumbs(getResources());
        shadowPaint.setColor(0xB1000000);
    }

    public List getThumbs() {
        return thumbs;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        pixelRange = w - thumbs.get(0).width;
        for (Thumb thumb : thumbs) {
            setThumbValue(thumb.index, thumb.value);
        }
    }

    public void setThumbValue(int index, float value) {
        Thumb thumb = thumbs.get(index);
        thumb.value = value;
        thumb.pos = value * pixelRange / 100f;
        invalidate();
    }

    /** Tells the listeners that a handle came to rest at value. */
    public void notifyThumbChange(RangeSeekBarView view, int index, float value) {
        if (listeners != null) {
            for (OnRangeSeekBarListener listener : listeners) {
                listener.onSeekStop(view, index, value);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Thumb start = thumbs.get(0);
        Thumb end = thumbs.get(1);
        float half = start.width / 2f;
        canvas.drawRect(half, 0, start.pos + half, getHeight(), shadowPaint);
        canvas.drawRect(end.pos + half, 0, getWidth() - half, getHeight(), shadowPaint);
        for (Thumb thumb : thumbs) {
            canvas.drawBitmap(thumb.bitmap, thumb.pos, (getHeight() - thumb.height) / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer handle; on a tie (both at one place) the one that can move that way
                float toStart = Math.abs(x - thumbs.get(0).pos - thumbs.get(0).width / 2f);
                float toEnd = Math.abs(x - thumbs.get(1).pos - thumbs.get(1).width / 2f);
                currentThumb = toStart < toEnd || (toStart == toEnd && x < thumbs.get(0).pos + thumbs.get(0).width / 2f) ? 0 : 1;
                thumbs.get(currentThumb).lastTouchX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                Thumb thumb = thumbs.get(currentThumb);
                float min = currentThumb == 0 ? 0 : thumbs.get(0).pos;
                float max = currentThumb == 0 ? thumbs.get(1).pos : pixelRange;
                float pos = Math.max(min, Math.min(max, thumb.pos + x - thumb.lastTouchX));
                thumb.lastTouchX = x;
                setThumbValue(currentThumb, pixelRange > 0 ? pos * 100f / pixelRange : 0);
                if (listeners != null) {
                    for (OnRangeSeekBarListener listener : listeners) {
                        listener.onSeek(this, currentThumb, thumb.value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                notifyThumbChange(this, currentThumb, thumbs.get(currentThumb).value);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
