/*
 * Builds a scaled dialog with a transparent background, a title, a message and one or two buttons
 * from the custom__native_dialog layout, which also holds a native ad TemplateView. The ad view
 * starts hidden and appears only when showNativeAd binds an ad, so the dialog can open before an
 * ad is ready and fill it in later. The constructor does the whole setup; callers attach
 * listeners, then call show and showNativeAd in either order, and finally dismiss. The Context
 * must be an Activity, because both the constructor and dismiss cast it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.picturesque.R;
import com.google.android.ads.nativetemplates.TemplateView;

import com.google.android.gms.ads.nativead.NativeAd;

import app.res.ResourceHelper;

public class NativeAdDialog {

    public Dialog dialog;
    public Context context;
    public final String TAG = NativeAdDialog.class.getSimpleName();
    public View view;
    public Button okButton;
    public Button cancelButton;
    /**
     * Ad template, hidden until showNativeAd runs.
     */
    public TemplateView adView;

    /**
     * buttonCount 1 shows a single OK button at full width. Any other value gives two half-width
     * slots, and Cancel becomes visible only for 2. coloredButton chooses labelled color
     * backgrounds over image drawables without text.
     */
    public NativeAdDialog(Context context, String title, String message, int buttonCount, boolean coloredButton) {
        this.context = context;

        Typeface typeface = ResourceHelper.getFont(this.context,R.font.roboto_regular);

        // define a dialog with the style
        dialog = new Dialog(this.context, R.style.Transparent);

        // The window can be null, so the transparent background is applied only when one exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Throws ClassCastException when the Context is not an Activity.
        LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
        // The layout must contain title, message, button_ok, nativeAds and button_cancel, or the
        // view calls below get null and throw.
        view = layoutInflater.inflate(R.layout.custom__native_dialog, null, false);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView messageTextView = view.findViewById(R.id.message);
        okButton = view.findViewById(R.id.button_ok);
        adView = view.findViewById(R.id.nativeAds);
        cancelButton = view.findViewById(R.id.button_cancel);

        // GONE takes up no layout space, so the dialog shows no empty gap for the ad before one is
        // bound.
        adView.setVisibility(View.GONE);

        // Both buttons start hidden; the style branch below reveals OK always and Cancel only when
        // buttonCount is 2.
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        titleTextView.setText(title);
        messageTextView.setText(message);

        //SET TEXT SIZE
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(34));
        okButton.setTypeface(typeface);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(34));
        cancelButton.setTypeface(typeface);

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(42));
        titleTextView.setTypeface(typeface);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(32));
        messageTextView.setTypeface(typeface);

        // The same 5 base units are scaled per axis, so the pixel padding can differ between
        // horizontal and vertical.
        int h_padding = ScreenScaler.getInstance().scaleWidth(5);
        int v_padding = ScreenScaler.getInstance().scaleHeight(5);

        //SET TITLE DIMENS
        ViewGroup.MarginLayoutParams titleTextLP = ScreenScaler.getInstance().getMarginLayoutParams(titleTextView);
        // Title box is 600 by 100 base units.
        titleTextLP.width = ScreenScaler.getInstance().scaleWidth(600);
        titleTextLP.height = ScreenScaler.getInstance().scaleHeight(100);

        //SET AD DIMEN

        ViewGroup.MarginLayoutParams adViewLP = ScreenScaler.getInstance().getMarginLayoutParams(adView);
        // Only the ad width is fixed, at the same 600 as the title and message; its height is left
        // to the template.
        adViewLP.width = ScreenScaler.getInstance().scaleWidth(600);

        //SET MESSAGE DIMEN

        ViewGroup.MarginLayoutParams messageTextLP = ScreenScaler.getInstance().getMarginLayoutParams(messageTextView);
        messageTextLP.width = ScreenScaler.getInstance().scaleWidth(600);

        // Message height is held between 200 and 230 scaled units whatever the text length.
        messageTextView.setMinHeight(ScreenScaler.getInstance().scaleHeight(200));
        messageTextView.setMaxHeight(ScreenScaler.getInstance().scaleHeight(230));

        messageTextView.setPadding(h_padding,v_padding,h_padding,v_padding);

        //SET BUTTON DIMENS
        if (buttonCount == 1){
            // A lone OK button fills the 600 width.
            LinearLayout.LayoutParams okButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
            okButtonLP.width = ScreenScaler.getInstance().scaleWidth(600);
            okButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);
        }else {
            // Two 300-wide buttons fill the same 600 width, and this branch runs for any count
            // other than 1.
            LinearLayout.LayoutParams okButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
            okButtonLP.width = ScreenScaler.getInstance().scaleWidth(300);
            okButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);

            LinearLayout.LayoutParams cancelButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(cancelButton);
            cancelButtonLP.width = ScreenScaler.getInstance().scaleWidth(300);
            cancelButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);
        }

        // Colored style sets fixed OK/CANCEL labels on color backgrounds; the else branch uses
        // drawables and empty text.
        if (coloredButton){
            okButton.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.color.color_back_button);
            okButton.setText("OK");

            if (buttonCount == 2){
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setBackgroundResource(R.color.color_back_button_cancel);
                cancelButton.setText("CANCEL");
            }

        }else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.btn_ok);
            okButton.setText("");

            if (buttonCount == 2){
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setBackgroundResource(R.drawable.btn_cancel);
                cancelButton.setText("");
            }
        }

        // Set after all sizing and styling, so the dialog is complete before show.
        dialog.setContentView(view);

    }



    /**
     * view is assigned in the constructor, so the log branch runs only if the public field was
     * cleared later.
     */
    public void setCancelListener(View.OnClickListener onClickListener){
        if (view != null){
            cancelButton.setOnClickListener(onClickListener);
        }else {
            AppLogger.logError(TAG, "cancelButton: VIEW IS NULL");
        }
    }

    /**
     * Dismisses only while the Activity is neither destroyed nor finishing and the dialog is
     * showing. The "DIALOG IS NULL" message also covers a dying Activity.
     */
    public void dismiss(){
        try {
            if (dialog != null && !((Activity)context).isDestroyed() && !((Activity)context).isFinishing()){
                if (dialog.isShowing()) dialog.dismiss();
                else AppLogger.logError(TAG, "dismiss: DIALOG NOT SHOWING");

            }else {
                AppLogger.logError(TAG, "dismiss: DIALOG IS NULL");
            }
        }catch (Exception e){
            // Any exception here, a failed Activity cast included, is printed and swallowed.
            e.printStackTrace();
        }


    }


    /**
     * A null dialog counts as not showing.
     */
    public boolean  isShowing(){
        if (dialog != null && dialog.isShowing()){
            return true;
        }
        return false;
    }


    /**
     * Same guard as setCancelListener: it only logs when view has been cleared.
     */
    public void setOkListener(View.OnClickListener onClickListener){
        if (view != null){
            okButton.setOnClickListener(onClickListener);
        }else {
            AppLogger.logError(TAG, "OkButton: VIEW IS NULL ");
        }
    }



    /**
     * Makes the ad view visible, then binds the ad. It works before or after show, because the
     * view is already part of the content.
     */
    public void showNativeAd(NativeAd nativeAd){
        adView.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAd);
    }
    /**
     * dialog is assigned in the constructor, so the log branch runs only if the field was cleared
     * afterward.
     */
    public void show(){
        //SHOW DIALOG
        if (dialog != null)
            dialog.show();
        else
            AppLogger.logError(TAG, "show: DIALOG IS NULL");
    }

}
