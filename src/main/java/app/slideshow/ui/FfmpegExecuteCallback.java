/*
 * Reacts to an FFmpeg run's return code on the SlideShow screen. On success it waits two seconds,
 * then on the UI thread fills the progress dialog to 100. After three more seconds it logs the
 * output path and command, dismisses the dialog and plays show.videoUri. Cancel and every other
 * code log the code and a failure banner, then go through onFailed. onFailed dismisses the dialog
 * and shows the conversion-failed toast on the UI thread.
 */
package app.slideshow.ui;

import android.os.Handler;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.welritia.picturesque.slideShow.SlideShow;

import app.text.StringHelper;
import app.util.AppLogger;

import java.util.Arrays;

public class FfmpegExecuteCallback implements ExecuteCallback {
  public final SlideShow show;
  /**
   * Kept only so the finished log can print the full argument list.
   */
  public final String[] commandArgs;

  public FfmpegExecuteCallback(SlideShow show, String[] commandArgs) {
    this.show = show;
    this.commandArgs = commandArgs;
  }

  @Override
  public void apply(long executionId, int returnCode) {
    if (returnCode == Config.RETURN_CODE_SUCCESS) {
      new Handler().postDelayed(
              () -> show.runOnUiThread(() -> {
                SlideShow.getProgressDialog(show).setProgress(100, true);
                // This Handler is created inside the runOnUiThread block, so the three-second step
                // also runs on the UI thread.
                new Handler().postDelayed(() -> {
                  AppLogger.logError(show.tag,
                          StringHelper.startBuilder("Finished command : path : ")
                                  .append(show.videoUri.getPath()
                                  ).toString());
                  StringHelper.appendAndLogInfo(
                          StringHelper.startBuilder("Finished command : COMMAND "),
                          Arrays.toString(commandArgs),
                          show.tag
                  );
                  // Dismissing before playVideo means the dialog is gone whichever way the try
                  // below ends.
                  show.progressDialog.dismiss();
                  // An error while setting the video is logged and shown. The dialog is already
                  // dismissed by then.
                  try {
                    SlideShow.playVideo(show, show.videoUri);
                  } catch (Exception exp) {
                    exp.printStackTrace();
                    AppLogger.logError(show.tag,
                            "<========== VIDEO EDITING FAILED ==========> ");
                    Toast.makeText(show, "Video could not be played", Toast.LENGTH_SHORT).show();
                    // Returning here skips the FINISHED banner, so a run logs either the failed
                    // banner or the finished one, not both.
                    return;
                  }
                  AppLogger.logError(show.tag,
                          "<========== VIDEO EDITING FINISHED ==========> ");
                }, 3000L);
              }), 2000L);

    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
      // Cancel and all other codes log and dismiss the progress dialog. Neither touches the video.
      StringHelper.logInfoWithInt("RETURN_CODE_CANCEL : ", returnCode, show.tag);
      AppLogger.logError(show.tag,
              "<========== VIDEO EDITING FAILED ==========> "
      );
      onFailed();
    } else {
      StringHelper.logInfoWithInt("FAILED : ", returnCode, show.tag);
      AppLogger.logError(show.tag,
              "<========== VIDEO EDITING FAILED ==========> "
      );
      onFailed();
    }
  }

  /**
   * Shared by the cancel and failure branches so both end the same way on the UI thread.
   */
  private void onFailed() {
    show.runOnUiThread(() -> {
      show.progressDialog.dismiss();
      new ConvertFailToast(show).run();
    });
  }
}
