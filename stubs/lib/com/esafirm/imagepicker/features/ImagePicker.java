/*
 * Stand-in for esafirm android-image-picker's ImagePicker (JitPack only, not served): instead of
 * the library's own gallery screen, its ImagePickerActivity starts the system picker
 * (ACTION_GET_CONTENT, image/* or video/*, several items in multiple mode) and answers the request
 * code with the picked Images as the library does (extra "selectedImages"); getImages also turns a
 * plain result Intent (getData / getClipData) into Image objects with a readable file path.
 * Camera, folder view, toolbar colour and logging have no counterpart in the system picker.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class ImagePicker {
    static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    static final String EXTRA_PICK_INTENT = "pickIntent";
    static final int RC_IMAGE_PICKER = 553;

    /** The app context and the limit of the last picker started, to read its result. */
    private static Context appContext;
    private static int startedLimit;

    private final ImagePickerConfig config = new ImagePickerConfig();

    public abstract void start();

    public abstract void start(int requestCode);

    public static class ImagePickerWithActivity extends ImagePicker {
        private final Activity activity;

        public ImagePickerWithActivity(Activity activity) {
            this.activity = activity;
            appContext = activity.getApplicationContext();
        }

        @Override
        public void start(int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        @Override
        public void start() {
            start(RC_IMAGE_PICKER);
        }
    }

    public static class ImagePickerWithFragment extends ImagePicker {
        private final Fragment fragment;

        public ImagePickerWithFragment(Fragment fragment) {
            this.fragment = fragment;
            appContext = fragment.requireContext().getApplicationContext();
        }

        @Override
        public void start(int requestCode) {
            fragment.startActivityForResult(getIntent(fragment.getActivity()), requestCode);
        }

        @Override
        public void start() {
            start(RC_IMAGE_PICKER);
        }
    }

    public static ImagePickerWithActivity create(Activity activity) {
        return new ImagePickerWithActivity(activity);
    }

    public static ImagePickerWithFragment create(Fragment fragment) {
        return new ImagePickerWithFragment(fragment);
    }

    public ImagePicker single() {
        config.setMode(ImagePickerConfig.MODE_SINGLE);
        return this;
    }

    public ImagePicker multi() {
        config.setMode(ImagePickerConfig.MODE_MULTIPLE);
        return this;
    }

    public ImagePicker limit(int count) {
        config.setLimit(count);
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        config.setIncludeVideo(includeVideo);
        return this;
    }

    public ImagePicker onlyVideo(boolean onlyVideo) {
        config.setOnlyVideo(onlyVideo);
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        config.setImageTitle(title);
        return this;
    }

    /**
     * The folder title is dropped here, and so is the return mode below. The library uses both on
     * its own picker screen.
     */
    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker enableLog(boolean isEnable) {
        return this;
    }

    public ImagePickerConfig getConfig() {
        return config;
    }

    public Intent getIntent(Context context) {
        startedLimit = config.getLimit();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (config.isOnlyVideo()) {
            intent.setType("video/*");
        } else if (config.isIncludeVideo()) {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        if (config.getMode() != ImagePickerConfig.MODE_SINGLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (config.getImageTitle() != null) {
            intent.putExtra(Intent.EXTRA_TITLE, config.getImageTitle());
        }
        return new Intent(context, ImagePickerActivity.class).putExtra(EXTRA_PICK_INTENT, intent);
    }

    public static List<Image> getImages(Intent intent) {
        if (intent == null) {
            return null;
        }
        ArrayList<Image> images = intent.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
        if (images != null) {
            return images;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        images = new ArrayList<>();
        for (Uri uri : uris) {
            // The system picker takes no count limit, so picks past it are dropped afterwards:
            // with a limit of 3 and five items picked, the first three are kept. The library's own
            // screen stops the selection at the limit instead. The limit used is the one stored by
            // the last getIntent call, not one carried in the Intent read here.
            if (startedLimit > 0 && images.size() == startedLimit) {
                break;
            }
            images.add(toImage(uri));
        }
        // Kept in the Intent as the library returns them, so a second call reads the same files.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, images);
        return images;
    }

    public static Image getFirstImageOrNull(Intent intent) {
        List<Image> images = getImages(intent);
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /**
     * The id is the MediaStore id of a media Uri, else a hash of the Uri. The path is the file the
     * MediaStore names when it can be read, else a copy of the content in the app's cache ("" when
     * the content cannot be read).
     */
    private static Image toImage(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String segment = uri.getLastPathSegment();
        boolean media = MediaStore.AUTHORITY.equals(uri.getAuthority()) && segment != null && TextUtils.isDigitsOnly(segment);
        long id = media ? ContentUris.parseId(uri) : uri.toString().hashCode() & 0x7fffffffL;
        String name = segment == null ? String.valueOf(id) : segment;
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (nameColumn >= 0 && cursor.getString(nameColumn) != null) {
                        name = cursor.getString(nameColumn);
                    }
                    if (dataColumn >= 0) {
                        path = cursor.getString(dataColumn);
                    }
                }
            } catch (Exception e) {
                path = null;
            }
        }
        if (path == null || !new File(path).canRead()) {
            File copy = new File(new File(appContext.getCacheDir(), "imagepicker"), id + "_" + name);
            copy.getParentFile().mkdirs();
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                path = copy.getPath();
            } catch (Exception e) {
                copy.delete();
                path = "";
            }
        }
        return new Image(id, name, path);
    }
}
