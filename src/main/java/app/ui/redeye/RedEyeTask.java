/*
 * Removes red-eye from a bitmap on a worker thread. The constructor builds a face detector with
 * landmarks, and onPreExecute shows a loader. doInBackground copies the first bitmap passed to
 * execute, finds the faces, and inside a square around each eye landmark recolours strongly red
 * pixels. onPostExecute hands the result to the callback field, if set, and closes the loader.
 * Failures post a dialog through runOnUiThread and return null, so the callback then receives
 * null.
 */
package app.ui.redeye;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.SparseArray;

import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageManager;
import app.util.LoaderDialog;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import java.util.Arrays;

/**
 * This is a raw AsyncTask: parameters and result are Object, so input is converted on entry and
 * the result is cast back in onPostExecute.
 */
public class RedEyeTask extends AsyncTask {

    public Context context;
    public LoaderDialog progressDialog;
    public FaceDetector detector;
    public RedEyeTask.ResultCallback callback;

    /**
     * The context must be an Activity, because every failure path casts it to post a dialog on the
     * UI thread.
     */
    public RedEyeTask(Context context) {
        this.context = context;
        // The result of this call is not kept.
        ImageManager.getInstance(context);
        progressDialog = new LoaderDialog(this.context);

        // Setup face detection
        detector = new FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
    }

    public interface ResultCallback {
        public void onResult(Bitmap bitmap);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // execute(bitmap) on the raw task passes an Object[], which a cast to Bitmap[] rejects.
        Bitmap[] input = Arrays.copyOf(objects, objects.length, Bitmap[].class);
        AppLogger.logError("TAG", "doInBackground: ");
        // A detector that is not operational cannot detect, so the alert is posted to the UI
        // thread, since this worker thread cannot show dialogs, and the task ends with null.
        if (!this.detector.isOperational()) {
            ((Activity) this.context).runOnUiThread(() -> {
                CustomDialog customDialog = new CustomDialog(this.context, "Alert", "Face detector dependencies are not available in your device.", 1, true);
                customDialog.setOkListener(view -> customDialog.dismiss());
                customDialog.show();
            });
            this.detector.release();
            return null;
        }

        Bitmap mTempBmp;
        SparseArray<Face> detectedFaceList;
        try {
            // A mutable copy is needed because setPixel fails on an immutable bitmap, and the
            // caller's bitmap stays untouched. An execute() with no arguments throws here, is
            // caught, and returns null without any dialog.
            mTempBmp = input[0].copy(input[0].getConfig(), true);

            Frame provider = new Frame.Builder().setBitmap(mTempBmp).build();

            detectedFaceList = this.detector.detect(provider);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The detector is released after the single detect call, whether detection succeeded
            // or threw.
            this.detector.release();
        }

        AppLogger.logError("TAG", "found " + detectedFaceList.size() + " faces");

        // Zero faces stops the task before the loop. This check also lets the do-while below read
        // index 0 safely.
        if (detectedFaceList.size() < 1) {
            ((Activity) context).runOnUiThread(() -> {
                CustomDialog customDialog = new CustomDialog(context, "Alert", "No face found!!",
                        1, true);
                customDialog.setOkListener(view -> customDialog.dismiss());
                customDialog.show();
            });
            return null;
        }
        int indexCtr = 0;
        do {
            int distBetweenEyes;
            PointF leftEye = null, rightEye = null;
            // Type 4 fills leftEye and type 10 fills rightEye. If a face has several of one type,
            // the last one wins.
            for (Landmark eachLandmark : detectedFaceList.valueAt(indexCtr).getLandmarks()) {
                if (eachLandmark.getType() == 4) {
                    leftEye = eachLandmark.getPosition();
                } else if (eachLandmark.getType() == 10) {
                    rightEye = eachLandmark.getPosition();
                }
            }

            // A single face that lacks either eye aborts the whole task, and the edits already
            // made to earlier faces are dropped.
            if (leftEye == null || rightEye == null) {
                ((Activity) context).runOnUiThread(() -> {
                    CustomDialog customDialog = new CustomDialog(context, "Alert", "No face found!!"
                            , 1, true);
                    customDialog.setOkListener(view -> customDialog.dismiss());
                    customDialog.show();
                });
                return null;
            }

            try {
                // Only the horizontal gap is used. For example, eyes at x 100 and 160 give 60, so
                // the padding is 20 and each eye patch runs 10 px on every side of the landmark.
                // An odd padding such as 21 still yields 10, because of integer halving.
                distBetweenEyes = Math.abs((int) leftEye.x - (int) rightEye.x);
                AppLogger.logError("TAG", "_FACE_DETECTION distance between eyes : "
                        + distBetweenEyes);

                float distPercentage = distBetweenEyes / 3f;
                int xpaddingLeftEye = (int) (distPercentage);

                Rect redEyeRect = new Rect(
                        (int) leftEye.x - (xpaddingLeftEye / 2),
                        (int) leftEye.y - (xpaddingLeftEye / 2),
                        (int) leftEye.x + (xpaddingLeftEye / 2),
                        (int) leftEye.y + (xpaddingLeftEye / 2)
                );

                // Alpha is enabled on the working copy before its pixels are rewritten.
                mTempBmp.setHasAlpha(true);

                AppLogger.logError("TAG", "_SIZE : " +
                        redEyeRect.top + " , " +
                        redEyeRect.bottom + " , " + redEyeRect.left + " , " + redEyeRect.right);

                // Patch bounds are clipped to the bitmap so that getPixel stays in range.
                for (int ii = Math.max(redEyeRect.top, 0); ii < Math.min(redEyeRect.bottom, mTempBmp.getHeight()); ++ii) {
                    for (int j = Math.max(redEyeRect.left, 0); j < Math.min(redEyeRect.right, mTempBmp.getWidth()); ++j) {
                        int color = mTempBmp.getPixel(j, ii);
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);

                        // A pixel counts as red-eye only when red is at least 100 and at least 1.5
                        // times both green and blue. For example, (200, 80, 60) passes, since 200
                        // ≥ 120 and 200 ≥ 90. Red then becomes (80+60)/2 = 70, giving (70, 80,
                        // 60). Color.rgb makes the new pixel fully opaque.
                        if (red >= 100 && red >= blue * 1.5 && red >= green * 1.5 ) {
                            int avg = (green + blue) / 2;
                            int newColor = Color.rgb(avg, green, blue);
                            mTempBmp.setPixel(j, ii, newColor);
                        }
                    }
                }

                // This patch spans half the padding above and below the point. For
                // example, padding 30 gives 15 px up and 15 px down.
                Rect rightEyeRect = new Rect(
                        (int) rightEye.x - (xpaddingLeftEye / 2),
                        (int) rightEye.y - (xpaddingLeftEye / 2),
                        (int) rightEye.x + (xpaddingLeftEye / 2),
                        (int) rightEye.y + (xpaddingLeftEye / 2)
                );

                // This is the same recolour rule as the left patch, sized by the padding from the
                // same eye distance.
                for (int ii = Math.max(rightEyeRect.top, 0); ii < Math.min(rightEyeRect.bottom, mTempBmp.getHeight()); ++ii) {
                    for (int j = Math.max(rightEyeRect.left, 0); j < Math.min(rightEyeRect.right, mTempBmp.getWidth()); ++j) {
                        int color = mTempBmp.getPixel(j, ii);
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);

                        if (red >= 100 && red >= blue * 1.5 && red >= green * 1.5 ) {
                            int avg = (green + blue) / 2;
                            int newColor = Color.rgb(avg, green, blue);
                            mTempBmp.setPixel(j, ii, newColor);
                        }
                    }
                }
                // The counter moves on only after both patches are done, so the loop visits each
                // detected face once.
                indexCtr++;

            } catch (Exception e) {
                // Any exception discards the work done and
                // shows a dialog.
                e.printStackTrace();
                ((Activity) context).runOnUiThread(() -> {
                    CustomDialog customDialog = new CustomDialog(context, "Alert", "No red eye detected!!",
                            1, true);
                    customDialog.setOkListener(view -> customDialog.dismiss());
                    customDialog.show();
                });
                return null;
            }

        } while (indexCtr < detectedFaceList.size());

        // The edited copy is returned, and it becomes the argument of onPostExecute.
        return mTempBmp;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog.show();
    }

    @Override
    public void onPostExecute(Object bitmap) {
        // This is null whenever doInBackground failed, and the callback still receives it.
        Bitmap mTempBmp = (Bitmap) bitmap;
        if (callback != null) {
            AppLogger.logError("TAG",  "doInBackground: COMPLETE");
            callback.onResult(mTempBmp);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Asks the runtime to collect garbage after the bitmap work.
        Runtime.getRuntime().gc();
    }
}
