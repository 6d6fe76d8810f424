/*
 * Scroll listener that finds the item a SnapHelper has snapped to, either on every scroll event or
 * only when scrolling stops. When that position differs from the last one handled, it updates
 * WallOfTheDayActivity: current position, a one-time seen report per image name sent through
 * ApiClient, and the next and previous buttons. For any position but the first it may also show an
 * ad with probability ScreenScaler.adChance percent. callback must be that activity, since it is
 * cast to it.
 */
package app.ui.wall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.net.api.ApiClient;
import app.net.api.SeenCallback;
import app.net.api.TrackHelper;
import app.util.AppLogger;
import app.util.ScreenScaler;

import com.welritia.picturesque.WallOfTheDayActivity;

import java.util.Random;

public class SnapPositionListener extends RecyclerView.OnScrollListener {

    /**
     * Chooses whether the snapped item is checked on every scroll event or only when scrolling
     * goes idle.
     */
    public enum TriggerMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }


    /**
     * Marker for the object that is told about snap position changes; implemented by WallOfTheDayActivity.
     */
    public interface SnapCallback {
        void onSnapFromRecyclerView(int newSnapPosition);
    }



    /**
     * -1 matches no position, so the first snapped item is always handled.
     */
    public int snapPosition = -1;
    public SnapHelper layoutHelper;
    public TriggerMode triggerMode;
    public SnapCallback callback;

    public SnapPositionListener(
            SnapHelper layoutHelper,
            TriggerMode triggerMode,
            SnapCallback callback) {
        this.layoutHelper = layoutHelper;
        this.triggerMode = triggerMode;
        this.callback = callback;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (triggerMode == TriggerMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifySnapPosition(recyclerView);
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (triggerMode == TriggerMode.NOTIFY_ON_SCROLL) {
            notifySnapPosition(recyclerView);
        }
    }


    public final void notifySnapPosition(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = RecyclerView.NO_POSITION;

        // With no layout manager or no snapped view, position stays NO_POSITION and nothing
        // happens.
        if (layoutManager != null && layoutHelper.findSnapView(layoutManager) != null) {
            View snapView = layoutHelper.findSnapView(layoutManager);
            if (snapView != null) {
                position = layoutManager.getPosition(snapView);
            }
        }

        if (position != RecyclerView.NO_POSITION && snapPosition != position) {
            // The cast throws for any SnapCallback that is not a WallOfTheDayActivity.
            WallOfTheDayActivity activity = (WallOfTheDayActivity) callback;
            AppLogger.logError("WallOfTheDayActivity", "onSnapPositionChange: " + position);
            activity.currentPosition = position;

            // report each image as seen only once
            String imageName = activity.adapter.items.get(position).imageUrl;
            if (!activity.seenImages.contains(imageName)) {
                activity.seenImages.add(imageName);
                // Creates the shared TrackHelper on first use; SeenCallback gets it together with
                // the image name.
                if (TrackHelper.instance == null) {
                    TrackHelper.instance = new TrackHelper();
                }
                TrackHelper trackHelper = TrackHelper.instance;
                AppLogger.logError("TrackHelper", "TRACK SEEN SENDING : " + imageName);
                ApiClient.getApi();
                SeenCallback seenCallback = new SeenCallback(trackHelper, imageName);
                // The name is recorded before the request is sent, so this code does not report
                // the image again, whatever the outcome of the call.
                ApiClient.getApi().markSeen(imageName).enqueue(seenCallback);
            }

            // With 5 wallpapers, next is disabled at position 4 and previous at position 0.
            activity.nextButton.setEnabled(activity.currentPosition < activity.wallpapers.size() - 1);
            activity.previousButton.setEnabled(activity.currentPosition > 0);

            // The first item never triggers an ad roll.
            if (position != 0) {
                ScreenScaler.getInstance();
                // random roll against the ad percentage
                int roll = new Random().nextInt(100);
                // The first adShowPercent slots are marked, so for values 1 to 100 a roll of 0 to
                // 99 hits at that rate; with 30, rolls 0 to 29 show an ad. Unmarked slots hold 0,
                // so a percentage of 0 must not be compared with them.
                int[] slots = new int[100];
                int adShowPercent = ScreenScaler.adChance;
                for (int i = 0; i < adShowPercent; i++) {
                    // Keeps writes inside the 100 slots when adChance is above 100; then every
                    // slot is marked and every roll shows an ad.
                    if (i < 100) {
                        slots[i] = adShowPercent;
                    }
                }
                if (adShowPercent > 0 && slots[roll] == adShowPercent) {
                    AdManager.getInstance().showAd(new AdCallback());
                }
            }

            // Stored last, so later scroll events at the same position skip tracking, the button
            // updates and the ad roll.
            snapPosition = position;
        }
    }


}
