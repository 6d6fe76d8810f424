package app.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/// Used to move user to the app settings when permissions are denied
public class SettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Must be the fragment that set settingsRequestCode, because the settings result is delivered
     * back to it.
     */
    public final VideoTrimFragment fragment;

    public SettingsClickListener(VideoTrimFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", fragment.getContext().getPackageName(), null);
        intent.setData(uri);
        // Uses the code the fragment set, 1119, so onActivityResult rechecks permissions on return.
        fragment.startActivityForResult(intent, fragment.settingsRequestCode);

    }
}
