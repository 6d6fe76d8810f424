package com.quadetra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.trimmer.util.TaskExecutor;
import app.trimmer.view.ThumbnailTask;

/**
 * The trimmer's strip of video frames, square thumbnails side by side across the view's width.
 * The frames are read in the background whenever the width changes.
 */
public class TimeLineView extends View {
    public Uri videoUri;
    public Callback callback;
    public int viewWidth;
    public List<Bitmap> thumbnails = new ArrayList<>();

    /** Set once a video was handed over, after which a new video reloads the thumbnails at once. */
    public interface Callback {
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w != oldW) {
            viewWidth = w;
            if (videoUri != null) {
                TaskExecutor.execute(new ThumbnailTask(this, "", 0L, "", w));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        for (Bitmap thumbnail : thumbnails) {
            canvas.drawBitmap(thumbnail, x, 0, null);
            x += thumbnail.getWidth();
        }
    }
}
