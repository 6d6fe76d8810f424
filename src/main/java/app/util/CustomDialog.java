/*
 * Builds a dialog with a transparent background from the custom_dialog layout, showing a title, a
 * message and one or two buttons. All text sizes, widths, heights and padding pass through
 * ScreenScaler, so the layout scales with the screen. The constructor does the whole setup and
 * sets the content view; callers then attach click listeners, may relabel the buttons, call show,
 * and later dismiss. The Context must be an Activity, because both the constructor and dismiss
 * cast it.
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

import app.res.ResourceHelper;

public class CustomDialog {

    public Dialog dialog;
    public Context context;
    public final String TAG = CustomDialog.class.getSimpleName();
    /**
     * Inflated root. The listener setters check it is non-null before they touch the buttons.
     */
    public View view;
    public Button okButton;
    public Button cancelButton;

    /**
     * buttonCount 1 gives a single full-width OK button. Any other value sizes both buttons at
     * half width, but only 2 makes Cancel visible. coloredButton chooses flat color backgrounds
     * with OK/CANCEL labels over image drawables with no text.
     */
    public CustomDialog(Context context,String title, String message, int buttonCount, boolean coloredButton) {
        this.context = context;

        Typeface typeface = ResourceHelper.getFont(this.context,R.font.roboto_regular);

        // define a dialog with the style
        dialog = new Dialog(this.context, R.style.Transparent);

        // getWindow can return null, so the transparent background is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Throws ClassCastException when the Context is not an Activity.
        LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
        // Inflated with no parent; setContentView at the end attaches it to the dialog.
        view = layoutInflater.inflate(R.layout.custom_dialog, null, false);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView messageTextView = view.findViewById(R.id.message);
        okButton = view.findViewById(R.id.button_ok);
        cancelButton = view.findViewById(R.id.button_cancel);

        // Both buttons start hidden. The style branch below always reveals OK, and reveals Cancel
        // only when buttonCount is 2.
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

        // The same 5 units are scaled separately on each axis, so horizontal and vertical padding
        // can differ in pixels.
        int h_padding = ScreenScaler.getInstance().scaleWidth(5);
        int v_padding = ScreenScaler.getInstance().scaleHeight(5);

        //SET TITLE DIMENS
        ViewGroup.MarginLayoutParams titleTextLP = ScreenScaler.getInstance().getMarginLayoutParams(titleTextView);
        // Title box is 600 by 100 in ScreenScaler's base units, and the message below shares the
        // 600 width.
        titleTextLP.width = ScreenScaler.getInstance().scaleWidth(600);
        titleTextLP.height = ScreenScaler.getInstance().scaleHeight(100);

        //SET MESSAGE DIMEN

        ViewGroup.MarginLayoutParams messageTextLP = ScreenScaler.getInstance().getMarginLayoutParams(messageTextView);
        messageTextLP.width = ScreenScaler.getInstance().scaleWidth(600);

        // Message height is held between 200 and 230 scaled units, so the dialog height stays
        // within a narrow band whatever the message length.
        messageTextView.setMinHeight(ScreenScaler.getInstance().scaleHeight(200));
        messageTextView.setMaxHeight(ScreenScaler.getInstance().scaleHeight(230));

        messageTextView.setPadding(h_padding,v_padding,h_padding,v_padding);

        //SET BUTTON DIMENS
        if (buttonCount == 1){
            // One button spans the full 600 width. Otherwise two 300-wide buttons share it, 300 +
            // 300 = 600, even when buttonCount is not 2 and Cancel stays hidden.
            LinearLayout.LayoutParams okButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
            okButtonLP.width = ScreenScaler.getInstance().scaleWidth(600);
            okButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);
        }else {
            LinearLayout.LayoutParams okButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
            okButtonLP.width = ScreenScaler.getInstance().scaleWidth(300);
            okButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);

            LinearLayout.LayoutParams cancelButtonLP = ScreenScaler.getInstance().getLinearLayoutParams(cancelButton);
            cancelButtonLP.width = ScreenScaler.getInstance().scaleWidth(300);
            cancelButtonLP.height = ScreenScaler.getInstance().scaleHeight(100);
        }

        // Colored style: solid color backgrounds with literal labels. The else branch uses image
        // drawables and clears the text so only the image shows.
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

        // Set last, after every size and style above, so show needs no further setup.
        dialog.setContentView(view);

    }



    /**
     * view is assigned in the constructor, so the log branch runs only if the public field has
     * been cleared since.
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
     * showing. The "DIALOG IS NULL" branch also runs when the Activity is destroyed or finishing.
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
            // Any exception, a failed Activity cast included, is printed and swallowed, so dismiss
            // never throws.
            e.printStackTrace();
        }


    }



    public void setOkListener(View.OnClickListener onClickListener){
        if (view != null){
            okButton.setOnClickListener(onClickListener);
        }else {
            AppLogger.logError(TAG, "OkButton: VIEW IS NULL ");
        }
    }



    /**
     * Changes only buttons that are currently VISIBLE, and also switches them to the colored
     * backgrounds, so image-style buttons become labelled color buttons. A button hidden by a
     * buttonCount of 1 is left untouched.
     */
    public void updateButtonText(String okText,String cancelText){

        if (okButton.getVisibility() == View.VISIBLE) {
            okButton.setBackgroundResource(R.color.color_back_button);
            okButton.setText(okText);
        }

        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setBackgroundResource(R.color.color_back_button_cancel);
            cancelButton.setText(cancelText);
        }
    }


    /**
     * dialog is set in the constructor, so the log branch runs only if the field was cleared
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
