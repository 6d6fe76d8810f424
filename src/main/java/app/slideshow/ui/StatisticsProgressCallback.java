/*
 * Turns FFmpeg statistics into a percentage on the SlideShow's progress dialog. Each update is
 * logged. On the UI thread it is then stored in show.ffmpegStatistics and, when its time is
 * positive, converted from encoded milliseconds into percent, counting one second of video for
 * each selected image.
 */
package app.slideshow.ui;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.welritia.picturesque.slideShow.SlideShow;

import app.text.StringHelper;
import app.util.AppLogger;

import java.math.BigDecimal;

public class StatisticsProgressCallback implements StatisticsCallback {
  public final SlideShow show;

  public StatisticsProgressCallback(SlideShow show) {
    this.show = show;
  }
  @Override
  public void apply(final Statistics stats) {
    AppLogger.logError(show.tag, StringHelper.startBuilder("apply: ")
            .append(stats.toString()).toString()
    );
    show.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        show.ffmpegStatistics = stats;
        if (null != show.ffmpegStatistics) {
          int time = show.ffmpegStatistics.getTime();
          // The expected length in seconds is the number of selected images.
          int videoDurationInSec = show.selectedImages.size();
          if (time > 0) {
            // For example, 5 images give 5000 ms, and a time of 2500 gives 2500 × 100 / 5000 = 50.
            // The result is rounded half up to a whole number.
            String doneTime =
                    new BigDecimal(time).multiply(new BigDecimal(100))
                    .divide(new BigDecimal(videoDurationInSec * 1 * 1000),
                            0, BigDecimal.ROUND_HALF_UP).toString();

            int mPercentDone = Integer.parseInt(doneTime);
            show.progressDialog.setProgress(mPercentDone, false);
            AppLogger.logError(show.tag, "updateProgress: " + doneTime);
          }
        }

      }
    });
  }
}
