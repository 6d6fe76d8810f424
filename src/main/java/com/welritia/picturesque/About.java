/*
 * Fills the version text from the package manager's versionName and loads the banner, sending its
 * events to AboutAdListener.
 */
package com.welritia.picturesque;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ui.AboutAdListener;

/** The app's name and version, above its banner ad. Started by Dashboard's about button. */
public class About extends AppCompatActivity {
    public final String tag = About.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView version = findViewById(R.id.txt_version);
        try {
            // If the package lookup fails, the text stays as the layout sets it and only a log
            // entry is written.
            version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "onCreate: ", e);
        }
        AdView adView = findViewById(R.id.adView);
        // The listener is set before loadAd so that the first load's callbacks reach it.
        adView.setAdListener(new AboutAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
