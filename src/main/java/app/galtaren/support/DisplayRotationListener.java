/*
 * DisplayManager listener that records that a display changed by setting rotated, and ignores
 * additions and removals. The constructor looks up the display manager and the default display
 * through the given Context.
 */
package app.galtaren.support;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayRotationListener implements DisplayManager.DisplayListener {

    public final DisplayManager displayManager;
    public final Display display;

    public int pendingHeight;
    public int pendingWidth;
    public boolean rotated;

    public DisplayRotationListener(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Set for any displayId, not only the default display, and nothing in this class clears
        // it.
        rotated = true;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

}
