/*
 * Stand-in for esafirm android-image-picker's picker screen (JitPack only, not served): it shows
 * nothing itself, starts the system picker it is given and answers with the picked Images in the
 * extra "selectedImages", as the library's screen does.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private static final int RC_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(ImagePicker.EXTRA_PICK_INTENT), RC_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = new ArrayList<>(ImagePicker.getImages(data));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
