package app.sticker.pack;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Parcelable;

import com.welritia.picturesque.R;
import com.welritia.picturesque.wa_activity.StickerPackListActivity;

import app.sticker.PackActionListener;
import app.sticker.pack2.StickerPack;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class StickerShareHandler implements PackActionListener {
    @Override
    public void onDeletePack(StickerPack pack) {
        StickerPackListActivity.showDeleteDialog(activity, pack);
    }

    @Override
    public void onEditPack(StickerPack pack) {
        StickerPackListActivity.openPackDialog(activity, true, pack);
    }


    @Override
    public void onShare() {
        // The dialog is shown only if it exists and is not already showing, so a repeated share
        // does not call show twice.
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
        StickerPackListActivity activity = this.activity;
        ArrayList<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_text));
        share.setType("text/*");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Names are compared in lower case with a substring match, so any package
                // containing either fixed string is skipped, even when it has several share
                // activities.
                if (packageName.toLowerCase().contains("com.welritia.picturesque")
                    || packageName.toLowerCase().contains("com.facebook.katana")) {
                    AppLogger.logError("StickerPackListActivity", new StringBuilder().append("SKIP -----> ").append(packageName.toLowerCase()).toString());
                } else {
                    AppLogger.logError("StickerPackListActivity", new StringBuilder().append("ADD -----> ").append(packageName.toLowerCase()).toString());
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    // The component pins the intent to this exact activity, so a package with two
                    // share activities yields two separate chooser entries.
                    targetedShare.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    targetedShare.setType("text/*");
                    targetedShare.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_text));
                    targetedShare.setPackage(packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                // The first remaining intent becomes the chooser's base and the rest go in
                // EXTRA_INITIAL_INTENTS. With three targets, one is the base and two are extras.
                // Removing the base first keeps it from being listed twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                // The chooser starts 200 ms later on the main looper, and the early return skips
                // the dismissal at the end of the method.
                new Handler(activity.getMainLooper()).postDelayed(() ->
                    activity.dismissAndStart(chooserIntent), 200L);
                return;
            } else {
                // With every target skipped, nothing is started and control falls through to
                // dismiss the loading dialog.
                AppLogger.logError("Error", "No Apps can perform your task");
            }
        }

        // Reached when no activity resolves the share intent or every match was skipped.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    public final StickerPackListActivity activity;

    public StickerShareHandler(StickerPackListActivity activity) {
        this.activity = activity;
    }
}
