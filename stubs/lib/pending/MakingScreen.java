/*
 * TEMPORARY placeholder, not a stand-in: com.welritia.picturesque.MakingScreen (the photo editor,
 * issue 9) is not in the build yet, but TrimView, which WATrimActivity (issue 7) traces with, names
 * it (instanceof and its handpickView). It lies outside its package folder because the pom's
 * exclude of com/welritia/picturesque/MakingScreen.java covers every source root. DELETE this file
 * (and the folder stubs/lib/pending) when MakingScreen.java joins the build.
 */
package com.welritia.picturesque;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MakingScreen extends AppCompatActivity {
    public View handpickView;
}
