/*
 * Runs on TaskExecutor's thread. execute opens the timeline's videoUri, works out how many square
 * frames fill viewWidth, samples them at equal steps across the duration, releases the retriever,
 * and posts the list to the view, which then redraws. The list is posted even after a failure, so
 * in that case the view gets an empty or partial list.
 */
package app.trimmer.view;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.quadetra.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;

import app.trimmer.util.TaskExecutor;
import app.util.AppLogger;

/**
 * Reads evenly spaced frames of the timeline's video, as many squares of the view's height as
 * fill its width, and hands them to the view on the UI thread.
 */
public class ThumbnailTask extends TaskExecutor.Task {
    public final TimeLineView timeLineView;
    public final int viewWidth;

    public ThumbnailTask(TimeLineView timeLineView, String id, long delay, String serial, int viewWidth) {
        super(id, delay, serial);
        this.timeLineView = timeLineView;
        this.viewWidth = viewWidth;
    }

    @Override
    public void execute() {
        List<Bitmap> thumbnails = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(timeLineView.getContext(), timeLineView.videoUri);
            // The duration metadata is in milliseconds, while getFrameAtTime takes microseconds. A
            // missing duration makes parseLong throw, which ends sampling.
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            int size = Math.max(timeLineView.getHeight(), 1);
            // For example, width 1000 and height 100 give 10 frames. For a 20 s video the interval
            // is 2,000,000 µs, so frames are sampled at 0 s, 2 s, up to 18 s.
            int count = (int) Math.ceil(viewWidth / (double) size);
            long interval = durationUs / Math.max(count, 1);
            for (int i = 0; i < count; i++) {
                Bitmap frame = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Frames the retriever cannot produce are skipped, so the list can hold fewer than
                // count bitmaps.
                if (frame != null) {
                    thumbnails.add(Bitmap.createScaledBitmap(frame, size, size, false));
                }
            }
        } catch (Exception e) {
            AppLogger.logException("ThumbnailTask", "timeline frames", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                AppLogger.logException("ThumbnailTask", "timeline frames", e);
            }
        }
        timeLineView.post(() -> {
            timeLineView.thumbnails = thumbnails;
            timeLineView.invalidate();
        });
    }
}
