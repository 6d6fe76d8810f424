/*
 * Shows a modal, non-cancelable dialog with a pulsing, spinning loader image and one line of text,
 * sized through ScreenScaler. The indeterminate flag picks the text mode. When it is true the text
 * shows progress as a percentage, and the dialog dismisses itself once progress reaches
 * maxProgress. When it is false, show() starts a Timer whose TextTimerTask and TextUpdateTask
 * cycle the loadingTexts entries until a ten-minute deadline passes. progress is reset on show and
 * dismiss, and UI changes are posted through the owning Activity.
 */
package app.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.picturesque.R;

import app.res.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LoaderDialog extends Dialog {
    public final String TAG = LoaderDialog.class.getSimpleName();
    /**
     * Index into loadingTexts, advanced modulo 4 by TextUpdateTask.
     */
    public int textIndex = 0;
    public int progress = 0;
    public int maxProgress = 0;
    public ImageView loaderImage ;
    public TextView loadingText;
    public boolean indeterminate = false;
    public Activity activity;
    /**
     * Replaced by each show() in text mode; TextUpdateTask cancels whichever timer this field
     * holds once the deadline passes.
     */
    public Timer timer;
    public AnimationSet animationSet ;
    public String[] loadingTexts = {"Please Wait", "Please Wait.", "Please Wait..", "Please Wait..." };

    public LoaderDialog(Context context) {
        super(context, R.style.Transparent);
        Typeface tf=ResourceHelper.getFont(context,R.font.roboto_regular);
        // The Context must be an Activity, or this cast throws ClassCastException; the Activity is
        // used to post UI updates.
        activity = (Activity) context;
        setContentView(R.layout.loader_view);
        setCancelable(false);

        textIndex = 0;
        progress = 0;
        maxProgress = 0;
        FrameLayout loaderContainer = (FrameLayout) findViewById(R.id.loader_frame);
        loaderImage = (ImageView) findViewById(R.id.loader_img);
        loadingText = (TextView) findViewById(R.id.loading_text);

        //SCALER SIZE
        ViewGroup.MarginLayoutParams containerParams = ScreenScaler.getInstance().getMarginLayoutParams(loaderContainer);
        containerParams.width = ScreenScaler.getInstance().scaleWidth(250);
        containerParams.height = ScreenScaler.getInstance().scaleHeight(260);
        FrameLayout.LayoutParams imageParams = ScreenScaler.getInstance().getFrameLayoutParams(loaderImage);
        imageParams.width = ScreenScaler.getInstance().scaleWidth(200);
        imageParams.height = ScreenScaler.getInstance().scaleHeight(200);
        ScreenScaler.getInstance().getFrameLayoutParams(loadingText).height = ScreenScaler.getInstance().scaleHeight(60);
        // The container, image and text sizes all go through ScreenScaler; the text size is
        // applied as raw pixels.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.getInstance().scaleTextSize(32f));

        // SET METHOD
        loadingText.setTypeface(tf);

        timer = new Timer();
    }

    /**
     * updateProgressText runs before maxProgress is assigned, so it compares against the previous
     * maximum: on a fresh dialog progress and maxProgress are both 0, 0 >= 0 holds and dismiss()
     * is called. Passing false only stores the mode, and the text is then driven by the timer
     * started in show().
     */
    public void configure(boolean indeterminate, int max) {
        if (indeterminate) {
            loadingText.setGravity(Gravity.CENTER);
            updateProgressText();
        }
        maxProgress = max;
        this.indeterminate = indeterminate;
    }

    @Override
    public void dismiss() {
        // Exceptions from Dialog.dismiss are printed and swallowed so the animation cleanup below
        // still runs.
        try{
            AppLogger.logError(TAG, "dismiss: called");
            progress = 0;
            if(isShowing()) super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clearing the loader animation is posted through the Activity so it happens on the UI
        // thread.
        if (loaderImage.getAnimation() != null)
            activity.runOnUiThread(()->loaderImage.clearAnimation());
    }

    /**
     * With animate set, a ValueAnimator steps from the current progress to newProgress over 1900
     * ms and feeds each value back here with animate false. For example, going from 20 to 100 with
     * maxProgress 100, the text climbs through the percentages and the dialog dismisses when it
     * reaches 100.
     */
    public void setProgress(int newProgress, boolean animate) {
        if (animate) {
            ValueAnimator animation = ValueAnimator.ofInt(progress, newProgress);
            animation.setDuration(1900);
            animation.addUpdateListener(valueAnimator->setProgress((Integer) valueAnimator.getAnimatedValue(), false));
            animation.start();
        } else {
            progress = newProgress;
            updateProgressText();
        }

    }

    /**
     * The posted lambda reads progress when it runs on the UI thread, not when it is posted;
     * reaching maxProgress resets both values to 0 and dismisses the dialog.
     */
    public final void updateProgressText() {
        activity.runOnUiThread(()->loadingText.setText(progress +
                "%"));
        if (progress >= maxProgress) {
            progress = 0;
            maxProgress = 0;
            dismiss();
        }

    }


    @Override
    public void show() {
        // Showing again first dismisses, which resets progress and clears the previous animation.
        if (isShowing()) {
            dismiss();
        }
        progress = 0;
        super.show();
        // The scale pulses between 100% and 80% around the centre every 600 ms, reversing forever,
        // while the rotation turns a full circle every 1200 ms; AnimationSet(false) keeps each
        // animation's own interpolator.
        ScaleAnimation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(600);
        scale.setRepeatCount(-1);
        scale.setRepeatMode(Animation.REVERSE);
        RotateAnimation rotation = new RotateAnimation(1f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1200);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(-1);
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(rotation);
        loaderImage.startAnimation(animationSet);
        // In text mode, deadline[0] = -1 marks the deadline as unset so the first TextUpdateTask
        // run fixes it. The Handler binds to the calling thread's Looper, so show() must run on a
        // Looper thread such as the UI thread, and the task fires at once and then every 300 ms.
        // In indeterminate mode the text shows 0% right away, and the dialog dismisses at once if
        // maxProgress is still 0.
        if (!indeterminate) {
            long[] deadline = {-1};
            Handler handler = new Handler();
            TimerTask doAsynchronousTask = new TextTimerTask(this, handler, deadline);
            timer = new Timer();
            timer.schedule(doAsynchronousTask, 0, 300);
        } else
            setProgress(progress, false);
    }

}
