/*
 * Runnable that shows a short "Can not convert images" toast with the held SlideShow as its
 * context. FfmpegExecuteCallback runs it inside runOnUiThread.
 */
package app.slideshow.ui;

import android.widget.Toast;

import com.welritia.picturesque.slideShow.SlideShow;

public class ConvertFailToast implements Runnable {
    public final SlideShow show;

    public ConvertFailToast(SlideShow slideShow) {
        this.show = slideShow;
    }

    @Override
    public void run() {
        Toast.makeText(this.show,
                        "Can not convert images...",
                        Toast.LENGTH_SHORT)
                .show();
    }
}
