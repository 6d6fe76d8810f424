/*
 * A Runnable that restarts the left progress loop by sending an empty message to
 * LeftProgressHandler, unless a message is already pending; the handler clears that flag when it
 * handles one.
 */
package app.dormetix.ui;

public class PlaybackTickRunnable implements Runnable {

    public final AudioMixerFragment.LeftProgressHandler handler;

    public PlaybackTickRunnable(AudioMixerFragment.LeftProgressHandler handler, AudioMixerFragment fragment) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.pending) {
            handler.pending = true;
            handler.sendEmptyMessage(0);
        }
    }
}
