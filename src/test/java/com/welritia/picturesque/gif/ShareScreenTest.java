/*
 * Opens ShareScreen with each of three extras: gif_uri, image_uri and audio_uri. Each extra
 * carries a FileProvider content Uri for a small file written into an ImageManager directory. For
 * the two share targets, the package is installed on the shadow package manager before the screen
 * is built, and the button tap is checked through the next started activity. For audio, media info
 * is registered first, so the shadow player can prepare the file and report its length.
 */
package com.welritia.picturesque.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.facebook.FacebookActivity;

import java.io.File;
import java.nio.file.Files;

import app.util.ImageManager;
import testutil.AppTest;

public class ShareScreenTest extends AppTest {
    @Before
    public void setUp() {
        // A fresh ImageManager derives its directories from this test's application.
        ImageManager.instance = null;
    }

    @Test
    public void whatsAppGetsTheFileAsAContentUri() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File gif = new File(ImageManager.getInstance(app).getImagesDir(), "GIF_1.gif");
        // Three bytes are enough; the test checks only the intent that is sent, and nothing
        // decodes the file.
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F'});
        // The authority must match the app's provider; the same Uri is expected back unchanged in
        // EXTRA_STREAM.
        Uri uri = FileProvider.getUriForFile(app, "com.welritia.picturesque.fileprovider", gif);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing the com.whatsapp package makes it present on the shadow package manager
        // before the button is tapped.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class,
                new Intent(app, ShareScreen.class).putExtra("gif_uri", uri.toString())).setup().get();
        screen.whatsappButton.performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send is aimed at the com.whatsapp package rather than a chooser.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookTakesAPhotoThroughItsShareDialog() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File png = new File(ImageManager.getInstance(app).getImagesDir(), "IMG_1.png");
        // One byte suffices, since only the started activity is checked.
        Files.write(png.toPath(), new byte[]{1});
        Uri uri = FileProvider.getUriForFile(app, "com.welritia.picturesque.fileprovider", png);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);

        // as the collage and the photo editor open it
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class,
                new Intent(app, ShareScreen.class).putExtra("image_uri", uri.toString())).setup().get();
        screen.fbButton.performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        // A photo share goes through the SDK's FacebookActivity and not through an ACTION_SEND to
        // the installed app.
        assertEquals(FacebookActivity.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void anAudioFileIsReadyToPlay() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File song = new File(ImageManager.getInstance(app).getMusicDir(), "song.wav");
        Files.write(song.toPath(), new byte[]{1});
        Uri uri = FileProvider.getUriForFile(app, "com.welritia.picturesque.fileprovider", song);
        // ShadowMediaPlayer prepares only data sources with registered info; 65000 ms of duration
        // and no preparation delay give 65 s, shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(65000, 0));

        // as the audio editor and the recorder open it
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class,
                new Intent(app, ShareScreen.class).putExtra("audio_uri", uri.toString())).setup().get();
        assertEquals("01:05", screen.txtTotalTime.getText().toString());
        screen.playCheckBox.performClick();
        // Ticking the checkbox starts the player.
        assertTrue(screen.audioPlayer.isPlaying());
    }
}
