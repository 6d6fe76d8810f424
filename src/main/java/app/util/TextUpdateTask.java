/*
 * Performs one tick of the loader's waiting text. The first run fixes a deadline ten minutes
 * ahead; until then each run shows the next loadingTexts entry on the UI thread and advances
 * textIndex, and after it the dialog's timer is cancelled.
 */
package app.util;

public class TextUpdateTask implements Runnable {
    public final TextTimerTask timerTask;

    public TextUpdateTask(TextTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // -1 means unset, and 10 * 60 * 1000 = 600000 ms.
        if (timerTask.deadline[0] == -1)
            timerTask.deadline[0] = System.currentTimeMillis() + 10 * 60 * 1000;
        if (System.currentTimeMillis() >= timerTask.deadline[0])
            timerTask.loaderDialog.timer.cancel();
        else
            timerTask.loaderDialog.activity.runOnUiThread(()->{
                timerTask.loaderDialog.loadingText.setText(timerTask.loaderDialog.loadingTexts[timerTask.loaderDialog.textIndex]);
                                                        // Wraps after the fourth text, so index 3 becomes 0;
                                                        // the modulus matches the four entries of
                                                        // loadingTexts.
                                                        timerTask.loaderDialog.textIndex = (timerTask.loaderDialog.textIndex + 1) % 4;
            });
    }
}
