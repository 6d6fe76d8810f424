/*
 * An ad callback that moves from the collage screen to ShareScreen, passing the saved image's URI
 * as the string extra "image_uri". The two ad outcomes, dismissed and unavailable, take the same
 * path, so the user reaches the share screen whether or not an ad was shown.
 */
package app.collage;

import android.content.Intent;
import android.net.Uri;

import com.welritia.picturesque.collage.CollageActivity;
import com.welritia.picturesque.gif.ShareScreen;

import app.ads.holder.AdCallback;

public class CollageShareAction extends AdCallback {
    public final CollageActivity activity;
    public final Uri uri;

    public CollageShareAction(CollageActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onAdDismissed() {
        Intent intent = new Intent(activity, ShareScreen.class);
        intent.putExtra("image_uri", uri.toString());
        activity.startActivity(intent);
        // Finishing after startActivity removes the collage screen, so Back from the share screen
        // does not return to it.
        activity.finish();
    }

    @Override
    public void onAdUnavailable() {
        Intent intent2 = new Intent(activity, ShareScreen.class);
        intent2.putExtra("image_uri", uri.toString());
        activity.startActivity(intent2);
        activity.finish();
    }
}
