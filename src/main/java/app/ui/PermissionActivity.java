/*
 * Base activity for screens that ask for runtime permissions through Dexter. checkPermissions
 * stores a request code and sets up a multi-permission request with PermissionsListener. Any
 * result short of a full grant shows a dialog that offers the app settings. openAppSettings then
 * launches the settings screen with the stored request code, so the result comes back to the
 * activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppLogger;

import java.util.List;

public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * Set by each checkPermissions call and read later by openAppSettings; it stays 0 until the
     * first call.
     */
    public int requestCode;

    public static void openAppSettings(PermissionActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens the settings screen on this app's
        // details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, activity.requestCode);
    }

    public static void showPermissionDialog(PermissionActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new ConfirmDialogListener(activity));
        builder.setNegativeButton("Cancel", new CancelDialogListener(activity));
        // The builder is always made, but the dialog is only shown while the activity is alive,
        // because a finishing or destroyed activity has no window left to hold it.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            builder.show();
        }
    }

    public DexterBuilder.MultiPermissionListener checkPermissions(int requestCode, String... permissions) {
        this.requestCode = requestCode;
        MultiplePermissionsListener listener = new PermissionActivity.PermissionsListener();
        // Sets the listener, the error listener and same-thread delivery. No check() call is made
        // here, so returning the builder does not by itself start the request.
        DexterBuilder.MultiPermissionListener cameraListener = Dexter.withContext(this).withPermissions(permissions);
        cameraListener.withListener(listener).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Errors in the request itself, as opposed to denials, are only logged.
                AppLogger.logError("_PERMISSION_", "Permission Request Error: " + error);
            }
        }).onSameThread();
        return cameraListener;
    }

    public class PermissionsListener implements MultiplePermissionsListener {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // A full grant goes to onAllPermissionsGranted. Both denial branches show the same
            // settings dialog and differ only in their log line.
            if (report.areAllPermissionsGranted()) {
                AppLogger.logError("_PERMISSION_", "All Permission Granted");
                onAllPermissionsGranted();
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                AppLogger.logError("_PERMISSION_", "Any Permission Permanently Denied");
                PermissionActivity.showPermissionDialog(PermissionActivity.this);
            } else {
                AppLogger.logError("_PERMISSION_", "Permission Deny, But Not Permanently");
                PermissionActivity.showPermissionDialog(PermissionActivity.this);
            }
        }

        /**
         * Only writes a log line; a full grant has no other effect here.
         */
        public void onAllPermissionsGranted() {
            AppLogger.logError("_PERMISSION_", "All Permission Granted");
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            AppLogger.logError("_PERMISSION_", "Permission Rationale Should Be Shown");
            // Goes straight on to the system prompt without showing a rationale. Dexter holds the
            // request until the token is continued or cancelled.
            token.continuePermissionRequest();
        }
    }
}
