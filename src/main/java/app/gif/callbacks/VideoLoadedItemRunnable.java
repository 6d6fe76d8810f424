/*
 * Runnable that WatchVideoAdHandler posts to the UI thread so the activity's adapter redraws the
 * item at index.
 */
package app.gif.callbacks;

public class VideoLoadedItemRunnable implements Runnable {

    public final int index;
    public final WatchVideoAdHandler owner;

    public VideoLoadedItemRunnable(WatchVideoAdHandler owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.activity.adapter.notifyItemChanged(index);
    }

}
