/*
 * Runs on the Timer's background thread and on each tick posts a TextUpdateTask to the handler, so
 * the text work happens on the handler's thread. The deadline array is a shared mutable cell that
 * every tick reads and the first tick sets.
 */
package app.util;

import android.os.Handler;

import java.util.TimerTask;

public class TextTimerTask extends TimerTask {
    public final LoaderDialog loaderDialog;
    public final Handler handler;
    public final long[] deadline;

    public TextTimerTask(LoaderDialog loaderDialog, Handler handler, long[] deadline) {
        this.loaderDialog = loaderDialog;
        this.handler = handler;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        handler.post(new TextUpdateTask(this));
    }
}
