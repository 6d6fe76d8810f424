/*
 * Runnable that starts the intro activity's connection check for the activity it holds, and does
 * nothing else.
 */
package app.ui;

import com.welritia.picturesque.IntroActivity;

public class IntroStarter implements Runnable {
    public final IntroActivity activity;

    public IntroStarter(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public void run() {
        IntroActivity.startConnectionCheck(activity);
    }
}
