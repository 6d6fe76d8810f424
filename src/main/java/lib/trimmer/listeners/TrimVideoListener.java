package lib.trimmer.listeners;

import android.net.Uri;

/**
 * The trimmer's screen: it takes the resulting video back, and shows progress and messages while
 * a trim runs.
 */
public interface TrimVideoListener {
    void setVideoUri(Uri uri);

    void showProgress();

    void hideProgress();

    void showMessage(String message);
}
