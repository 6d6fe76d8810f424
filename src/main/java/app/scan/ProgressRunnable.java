package app.scan;

/// Used to update the seek bar of the first video
public class ProgressRunnable implements Runnable {
    /**
     * Shares the handler's scheduled flag, so repeated runs never queue a second message.
     */
    public final VideoTrimFragment.FirstVideoProgressHandler handler;

    public ProgressRunnable(VideoTrimFragment.FirstVideoProgressHandler handler,VideoTrimFragment fragment){

        this.handler=handler;
    }
    public void run() {
        if (!handler.scheduled) {
            handler.scheduled = true;
            handler.sendEmptyMessage(0);
        }
    }
}
