/*
 * Turns FFmpeg progress statistics into a percentage on the share screen's progress dialog. Each
 * report is logged and then handed to the UI thread. There it is stored on the screen and, once
 * the encoded time is positive, divided by the expected output length (frame duration × frame
 * count) to set the dialog's progress.
 */
package app.gif.callbacks;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.welritia.picturesque.gif.ShareScreen;

import app.util.AppLogger;

import java.math.BigDecimal;

public class FfmpegStatsCallback implements StatisticsCallback {

  public final ShareScreen screen;

  public FfmpegStatsCallback(ShareScreen screen) {
    this.screen = screen;
  }

  @Override
  public void apply(Statistics stats) {
    AppLogger.logError(ShareScreen.TAG, "apply: " + stats.toString());
    screen.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        screen.ffmpegStatistics = stats;
        if (stats != null) {
          int processTime = stats.getTime();
          // The duration is converted to milliseconds before truncation, so 2.5 s × 3 frames
          // gives 7500 ms. It must not be zero, or the division throws.
          int duration = (int) (screen.getFrameDuration() * screen.savedUris.size() * 1000);
          if (processTime > 0) {
            BigDecimal percentage = new BigDecimal(processTime)
                .multiply(new BigDecimal(100))
                .divide(new BigDecimal(duration), 0, 4);
            String percentageString = percentage.toString();
            screen.progressDialog.setProgress(Integer.parseInt(percentageString), false);
            AppLogger.logError(ShareScreen.TAG, "updateProgress: " + percentageString);
          }
        }
      }
    });
  }
}
