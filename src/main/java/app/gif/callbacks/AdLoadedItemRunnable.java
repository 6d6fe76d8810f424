/*
 * Runnable that RewardedAdHandler posts to the UI thread so the activity's adapter redraws the
 * item at index.
 */
package app.gif.callbacks;

public class AdLoadedItemRunnable implements Runnable {

    public final int index;
    public final RewardedAdHandler owner;

    public AdLoadedItemRunnable(RewardedAdHandler owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.activity.adapter.notifyItemChanged(index);
    }

}
