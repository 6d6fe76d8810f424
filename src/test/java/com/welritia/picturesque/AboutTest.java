/*
 * Checks that the About screen shows the app name and the version text.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class AboutTest extends AppTest {
    @Test
    public void showsTheAppNameAndVersion() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Picturesque", ((TextView) about.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Version 4.7", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }
}
