/*
 * Receives progress and completion from an Mp4Composer filter export started by VideoTrim and
 * drives that activity's screen. Progress updates the loading dialog's percentage. Completion
 * dismisses the dialog, registers the output with the media store and scanner, makes it the
 * activity's current video, and returns the screen from filter mode to the tool panel.
 */
package com.welritia.picturesque.videoeditor;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.scan.TrimHolderScanListener;
import com.daasuu.mp4compose.composer.Mp4Composer;

import java.io.File;

public class FilterProgressListener implements Mp4Composer.Listener {

    public final VideoTrim videoTrim;
    public final String outputPath;

    public FilterProgressListener(VideoTrim videoTrim, String outputPath) {
        this.videoTrim = videoTrim;
        this.outputPath = outputPath;
    }

    /**
     * The file registered and reloaded is the path given by the composer. Setting videoPath before
     * loadVideo makes the filtered file the base for any further edit. Live preview is switched
     * off because filter mode has ended.
     */
    @Override
    public void onCompleted(String path) {
        videoTrim.loadingDialog.setMessage("Apply filtering...100%");
        videoTrim.loadingDialog.dismiss();

        File f = new File(path);
        String name = f.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Video.Media.TITLE, name);
        values.put(MediaStore.Video.Media.SIZE, new File(path).length());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
        }
        values.put(MediaStore.Video.Media.ARTIST, "PicturesQue");
        values.put(MediaStore.Video.Media.DURATION, videoTrim.duration);
        Uri uri = videoTrim.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        MediaScannerConnection.scanFile(videoTrim, new String[]{path}, null, new TrimHolderScanListener(this));
        videoTrim.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri), null);

        videoTrim.videoPath = path;
        videoTrim.loadVideo();
        videoTrim.hidePrompt();
        videoTrim.closeStub(videoTrim.stickerPanel);
        videoTrim.enableSaveButton();
        videoTrim.timeLine.resetRange();
        videoTrim.openStub(videoTrim.editPanel);
        videoTrim.hasSavedVideo = true;
        videoTrim.timeLine.setPlayerEnabled(false);
    }

    /**
     * The composer's progress value is shown as given, followed by a percent sign.
     */
    @Override
    public void onProgress(int progress) {
        videoTrim.loadingDialog.setMessage("Apply filtering..." + progress + "%");
    }
}
