package app.ui;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.welritia.picturesque.WallOfTheDayActivity;

import app.ui.wall.WallAdapter;

import i.d.a.h_2;
import i.h.c.e.a.f0.c;

/**
 * Rewarded ad callbacks for the wall-of-the-day screen. A pending request is carried out here.
 */
public class WallOfTheDayAdListener extends c {

    public final WallOfTheDayActivity activity;

    public WallOfTheDayAdListener(WallOfTheDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The rewarded ad is replaced before the pending request is handled.
        activity.rewardedAd = activity.createRewardedAd();
        if (activity.isPending) {
            // Read before the field is reset, so the save target still gets the original choice.
            boolean setAsWallpaper = activity.setAsWallpaper;
            WallAdapter adapter = activity.adapter;

            if (adapter != null && adapter.getImageUrl(activity.currentPosition) != null) {
                activity.setAsWallpaper = false;
                if (activity.progressDialog != null)
                    activity.progressDialog.show();
                h_2<Bitmap> builder = i.d.a.b.h(activity).g();
                builder.F(activity.adapter.getImageUrl(activity.currentPosition));
                builder.z(new WallpaperSaveTarget(activity, setAsWallpaper));
            } else
                Toast.makeText(activity, "Can not get image...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void b() {
        // Clears the pending request.
        activity.isPending = false;
    }

    @Override
    public void c(i.h.c.e.a.f0.a error) {
        // An error leaves the request pending.
        activity.isPending = true;
    }
}
