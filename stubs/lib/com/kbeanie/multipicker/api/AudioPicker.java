/*
 * Stand-in for kbeanie multipicker's AudioPicker (com.kbeanie:multipicker, not served): pickAudio()
 * opens the system picker for audio/* (request 9777); submit(result) takes the picked uris (data,
 * clip data and the "uris" extra), copies content:// audio into the app's Music folder on a worker
 * thread, and hands the local files to the callback on the UI thread.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioPicker {
    public static final int PICK_AUDIO = 9777;
    private final Activity activity;
    private AudioPickerCallback callback;

    public AudioPicker(Activity activity) {
        this.activity = activity;
    }

    public void setAudioPickerCallback(AudioPickerCallback callback) {
        this.callback = callback;
    }

    public void pickAudio() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
        try {
            activity.startActivityForResult(intent, PICK_AUDIO);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (data.hasExtra("uris")) {
            uris.addAll(data.<Uri>getParcelableArrayListExtra("uris"));
        }
        Log.d("AudioPicker", "handleAudioData: " + uris);
        new Thread(() -> {
            try {
                List<ChosenAudio> audios = new ArrayList<>();
                for (Uri uri : uris) {
                    audios.add(new ChosenAudio(localPath(uri)));
                }
                activity.runOnUiThread(() -> callback.onAudiosChosen(audios));
            } catch (Exception e) {
                activity.runOnUiThread(() -> callback.onError(e.getMessage()));
            }
        }, "AudioProcessorThread").start();
    }

    private String localPath(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
