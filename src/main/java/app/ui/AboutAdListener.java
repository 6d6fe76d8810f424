package app.ui;

import android.util.Log;

import com.welritia.picturesque.About;

import i.h.c.e.a.c;
import i.h.c.e.a.m_2;

/**
 * Only logs, at error level, under about.tag. The two fields of the error are written on separate
 * lines.
 */
public class AboutAdListener extends c {

    public final About about;

    public AboutAdListener(About about) {
        this.about = about;
    }

    @Override
    public void H() {
        Log.e(about.tag, "onAdLoaded: ");
    }

    @Override
    public void u(m_2 loadAdError) {
        Log.e(about.tag, "onAdFailedToLoad: " + loadAdError.b);
        Log.e(about.tag, "onAdFailedToLoad: " + loadAdError.a);
    }
}
