/*
 * Lets the user work on an image given as the "image_uri" extra, add one optional text sticker
 * over it, and save the result as a PNG. editMode drives a three-stage flow through the next
 * button: Skip redisplays trimmedBitmap and moves to stage 2. The text check box opens an editor
 * that enters stage 1, and Done flattens the sticker view into trimmedBitmap. Save writes
 * trimmedBitmap and returns its URI to the caller. displayImage fits every bitmap into a
 * transparent square 95% of the screen width, and that square is what trimView, the sticker view
 * background and trimmedBitmap share. A native ad is loaded ahead of time and shown in the confirm
 * dialog that Back raises outside stage 0.
 */
package com.welritia.picturesque.wa_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welritia.picturesque.R;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.sticker.DeleteIconEvent;
import com.welritia.picturesque.sticker.FavoriteIconEvent;
import com.welritia.picturesque.sticker.FlipIconEvent;
import com.welritia.picturesque.sticker.ImageEditor;
import com.welritia.picturesque.sticker.ScaleIconEvent;
import com.welritia.picturesque.sticker.StickerView;
import com.welritia.picturesque.sticker.TextSticker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ui.PermissionActivity;
import app.sticker.pack.WATrimStickerListener;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.ColorPicker;
import app.util.ImageManager;
import app.util.NativeAdDialog;
import app.util.SaveImageTask;
import app.util.ScreenScaler;


import java.util.Arrays;

public class WATrimActivity extends PermissionActivity {

    public TextView traceAreaText;
    public TrimView trimView;
    public TextView nextButton;
    public LinearLayout bottomLayout;
    public CheckBox textCheckBox;
    public CheckBox colorCheckBox;
    /**
     * Played by openStub and closeStub when the color panel is shown or hidden.
     */
    public Animation openAnimation, closeAnimation;
    // 0: trimming, 1: editing text, 2: ready to save
    public int editMode;
    /**
     * The one text sticker being edited. It is created lazily by addTextSticker and set back to
     * null by finishTextEdit, so a later edit starts a fresh sticker.
     */
    public TextSticker textSticker;
    public ConstraintLayout contentLayout;
    /**
     * The working image. displayImage replaces it with the padded square, finishTextEdit replaces
     * it with a capture of the sticker view, and the Save stage writes it to storage.
     */
    public Bitmap trimmedBitmap;
    public StickerView stickerView;
    /**
     * Set only by onBackPressed. onNativeAdLoaded checks whether it is showing so an ad that
     * arrives late can still be placed in it.
     */
    public NativeAdDialog adDialog;

    /**
     * The most recently loaded ad. It is destroyed before each new request and in onDestroy.
     */
    public NativeAd pendingNativeAd;

    public View colorSelectorView;

    public FrameLayout addTextLayout;
    public EditText addTextInput;
    public TextView doneButton;
    /**
     * Prefilled into the editor input. finishTextEdit sets it back to an empty string.
     */
    public String stickerText;
    /**
     * Like typeface, this is applied to both the editor input and the sticker, and finishTextEdit
     * sets it back to its default.
     */
    public int textColor = Color.WHITE;
    public RadioButton colorButtons[];
    public Typeface typeface = Typeface.DEFAULT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_trim_activity);

        openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.close_anim);

        ImageView backImg = (ImageView) findViewById(R.id.btn_home);
        trimView = (TrimView) findViewById(R.id.main_image);
        nextButton = (TextView) findViewById(R.id.txt_next_state);
        traceAreaText = (TextView) findViewById(R.id.txt_trace_area);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_lin);
        contentLayout = (ConstraintLayout) findViewById(R.id.main_cons);

        textCheckBox = (CheckBox) findViewById(R.id.btn_text);
        colorCheckBox = (CheckBox) findViewById(R.id.btn_color);

        stickerView = (StickerView) findViewById(R.id.sticker_view);

        addTextLayout = (FrameLayout) findViewById(R.id.fl_AddText);
        addTextInput = (EditText) findViewById(R.id.et_AddText);
        doneButton = (TextView) findViewById(R.id.tv_done);

        backImg.setOnClickListener(view -> onBackPressed());

        textCheckBox.setOnCheckedChangeListener(textCheckListener);
        colorCheckBox.setOnCheckedChangeListener(colorCheckListener);
        nextButton.setOnClickListener(nextClickListener);

        // setEditMode reads nextButton, bottomLayout and traceAreaText, so it must run after those
        // lookups. displayImage below is called with isTrimmed false, so the screen stays in stage
        // 0.
        setEditMode(0);

        Intent intent = getIntent();
        // If the extra is missing or loading throws (the exception is only logged), no image is
        // displayed and trimmedBitmap is not set here. The Skip and Save branches of the next
        // button check it for null.
        if (intent.hasExtra("image_uri")) {
            try {
                Uri imageUri = Uri.parse(intent.getStringExtra("image_uri"));
                AppLogger.logError("WATrimActivity", "imageUri HAS EXTRA : IMAGE : " + imageUri);
                Bitmap sourceBitmap = ImageManager.getInstance(this).loadBitmap(this, imageUri, contentLayout);
                // Bounds the decoded image by 1280x1280 before displayImage scales it again to fit
                // the on-screen square.
                Bitmap scalePortrait = ImageManager.getInstance(this).scaleBitmap(sourceBitmap, 1280, 1280);
                displayImage(scalePortrait, false);
            } catch (Exception ex) {
                AppLogger.logException("WATrimActivity", "processIntent: ", ex);
            }
        }

        ViewStub colorSelectorViewStub = (ViewStub) findViewById(R.id.color_selector_stub);
        // The stub is inflated once and hidden at once. From then on the color check box shows and
        // hides it with animations.
        colorSelectorView = colorSelectorViewStub.inflate();
        colorSelectorView.setVisibility(View.GONE);

        // Sizes are given as 72 and 5, and each axis is converted on its own, widths with
        // scaleWidth and heights with scaleHeight.
        final int colorSelectorButtonWidth = ScreenScaler.getInstance().scaleWidth(72);
        final int colorSelectorButtonHeight = ScreenScaler.getInstance().scaleHeight(72);
        final int colorSelectorButtonHorizontalMargin = ScreenScaler.getInstance().scaleWidth(5);
        final int colorSelectorButtonVerticalMargin = ScreenScaler.getInstance().scaleHeight(5);

        RadioGroup colorRadio = (RadioGroup) colorSelectorView.findViewById(R.id.color_radio);
        CheckBox closeButton = (CheckBox) colorSelectorView.findViewById(R.id.cb_colorPicker_close);
        ImageView colorLine = (ImageView) colorSelectorView.findViewById(R.id.img_colorPicker_line);

        colorButtons = ColorPicker.findColorButtons(colorSelectorView);

        // The close button and every color button get the same size and margins, so the row lines
        // up. The params objects are edited in place.
        LinearLayout.LayoutParams closeButtonParameters = ScreenScaler.getInstance().getLinearLayoutParams(closeButton);
        closeButtonParameters.width = colorSelectorButtonWidth;
        closeButtonParameters.height = colorSelectorButtonHeight;
        closeButtonParameters.setMargins(colorSelectorButtonHorizontalMargin, colorSelectorButtonVerticalMargin, colorSelectorButtonHorizontalMargin, colorSelectorButtonVerticalMargin);

        LinearLayout.LayoutParams colorLineParameters = ScreenScaler.getInstance().getLinearLayoutParams(colorLine);
        colorLineParameters.width = ScreenScaler.getInstance().scaleWidth(2);
        colorLineParameters.height = ScreenScaler.getInstance().scaleHeight(79);
        colorLineParameters.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        for (RadioButton button : colorButtons) {

            LinearLayout.LayoutParams layoutParams = ScreenScaler.getInstance().getLinearLayoutParams(button);
            layoutParams.width = colorSelectorButtonWidth;
            layoutParams.height = colorSelectorButtonHeight;
            layoutParams.setMargins(colorSelectorButtonHorizontalMargin, colorSelectorButtonVerticalMargin, colorSelectorButtonHorizontalMargin, colorSelectorButtonVerticalMargin);

        }

        // Unchecking the color box keeps it in step with the hidden panel. Because the panel is
        // already GONE, colorCheckListener's unchecked branch does nothing more.
        closeButton.setOnClickListener(view -> {
            closeStub(colorSelectorView);
            colorCheckBox.setChecked(false);
        });

        // Each change of the checked color reaches onColorSelected.
        colorRadio.setOnCheckedChangeListener(this::onColorSelected);

        ImageEditor deleteIcon = new ImageEditor(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        ImageEditor scaleIcon = new ImageEditor(getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.iconEvent = new ScaleIconEvent();
        // the flip and favorite icons are built but not shown
        ImageEditor flipIcon = new ImageEditor(getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipIconEvent();
        ImageEditor editIcon = new ImageEditor(getDrawable(R.drawable.ic_favorite_white_24dp), 2);
        editIcon.iconEvent = new FavoriteIconEvent();

        // Only the delete and scale icons are passed to the sticker view.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon));
        stickerView.stickerListener = new WATrimStickerListener(this);

        // Started early so an ad may already be waiting when Back opens the confirm dialog.
        loadNativeAd();
    }

    /**
     * Takes the color of the checked button and stores it in textColor, which is used by the
     * editor input and by any later sticker. If a sticker is available, it is repainted and passed
     * to stickerView.replace so the view redraws it. With no sticker and no textSticker, only the
     * stored color and the input change.
     */
    public void onColorSelected(RadioGroup buttonsGroup, int buttonId) {

        // with no sticker selected, fall back to the text sticker being edited
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();

        AppLogger.logError("WATrimActivity", "sticker : " + sticker);
        if (sticker == null) {
            if (textSticker != null) {
                AppLogger.logError("WATrimActivity", "OLD sticker : " + textSticker);
                sticker = textSticker;
            }
        }

        // This runs even when there is no sticker, so the chosen color carries over into the next
        // text editor.
        textColor = ColorPicker.getColorForButton(this, buttonId, colorButtons);

        if (addTextInput != null)
            addTextInput.setTextColor(textColor);


        if (stickerView != null)
            if (sticker != null) {
                sticker.textPaint.setColor(textColor);
                stickerView.replace(sticker);
            }


    }

    public CompoundButton.OnCheckedChangeListener textCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Check changes not made by touch are ignored, such as setChecked(false) in the
            // editor's done handler. Without this guard, those changes would reopen or close the
            // editor.
            if (!buttonView.isPressed()) return;

            // While the editor panel is open, unchecking is undone and the box stays checked.
            if (addTextLayout.getVisibility() == View.VISIBLE) {
                textCheckBox.setChecked(true);
                return;
            }

            if (isChecked) {

                // In stage 2 the editor adds a new sticker; from any other stage it replaces the
                // current one.
                boolean isAdd = editMode == 2;

                showTextEditor(WATrimActivity.this, !isAdd);

            } else {
                // Unchecking outside the editor discards the sticker without capturing it into
                // trimmedBitmap.
                finishTextEdit(false);
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener colorCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The visibility checks keep the animation from replaying when the panel is already in
            // the requested state, for example after its own close button hid it.
            if (isChecked) {
                if (!(colorSelectorView.getVisibility() == View.VISIBLE)) {
                    openStub(colorSelectorView);
                }
            } else {
                if (colorSelectorView.getVisibility() == View.VISIBLE) {
                    closeStub(colorSelectorView);
                }
            }
        }
    };


    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stage 0 (Skip): the trim view is reset first, then trimmedBitmap is redisplayed with
            // isTrimmed true, which switches the screen to stage 2.
            if (isDefaultMode()) {
                AppLogger.logError("WATrimActivity", "YOU CAN SKIP");
                if (trimmedBitmap != null) {
                    AppLogger.logError("WATrimActivity", "ON IMAGE TRIMMED");
                    trimView.reset();
                    displayImage(trimmedBitmap, true);
                }
            } else if (editMode == 1) {
                AppLogger.logError("WATrimActivity", "YOU MADE STICKER CHANGES, SAVE CHANGES");
                // Done is ignored while the editor panel is open; the editor's own done button has
                // to close it first.
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                // The order matters. First the color panel is hidden. Then finishTextEdit(true)
                // flattens the sticker into trimmedBitmap. Then the color group goes back to its
                // first button, and the screen enters stage 2.
                colorCheckBox.setChecked(false);
                finishTextEdit(true);
                ((RadioGroup) colorSelectorView.findViewById(R.id.color_radio)).check(R.id.btn_colorPicker_color1);
                setEditMode(2);
                ScreenScaler.getInstance().hideKeyboard(addTextInput);
            } else if (editMode == 2) {
                AppLogger.logError("WATrimActivity", "YOU CAN NOT SKIP, SAVE IMAGE");

                // Stage 2 (Save): the bitmap is written as PNG, which keeps the transparent
                // padding from displayImage. The caller gets RESULT_OK and the saved URI as the
                // string extra "imageUri".
                if (trimmedBitmap != null) {

                    SaveImageTask task = new SaveImageTask(WATrimActivity.this);
                    task.setOnCompleteListener(imgUri -> {
                        AppLogger.logError("WATrimActivity", "IMAGE SAVED: " + imgUri);
                        Intent imagePreviewIntent = new Intent();
                        setResult(RESULT_OK, imagePreviewIntent);
                        imagePreviewIntent.putExtra("imageUri", imgUri.toString());
                        finish();
                    });
                    task.format = Bitmap.CompressFormat.PNG;
                    task.execute(trimmedBitmap);
                }
            }
        }
    };


    /**
     * If the exit dialog is on screen, the ad is shown in it at once. In both branches it is kept
     * in pendingNativeAd so a later dialog can show it and onDestroy can release it.
     */
    public void onNativeAdLoaded(NativeAd nativeAd) {
        nativeAd.setOnPaidEventListener(this::onPaidAdImpression);
        Log.e("IntroScreen", "loadNativeAd: ");
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.adView.setVisibility(View.VISIBLE);
            adDialog.adView.setNativeAd(nativeAd);
            pendingNativeAd = nativeAd;
        } else {
            pendingNativeAd = nativeAd;
        }
    }

    /**
     * Logs a paid_ad_impression event with the value in micros, the currency code, the precision
     * type and the ad unit id. The network is reported as "Not Set".
     */
    public void onPaidAdImpression(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }

    /**
     * The previous ad is destroyed before a new one is requested. If loading fails, the error is
     * only logged and pendingNativeAd stays null, so the exit dialog opens without an ad.
     */
    public final void loadNativeAd() {
        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
        }
        pendingNativeAd = null;

        String adUnitId = this.getResources().getString(R.string.native_ad_id);

        Context context = this;
        NativeAd.OnNativeAdLoadedListener listener = this::onNativeAdLoaded;

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + errorCode.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + errorCode.getCode());
            }
        };

        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forNativeAd(listener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Mode 1 labels the button "Done", mode 2 "Save", and any other value "Skip". The bottom bar
     * is hidden and the trace hint shown only in mode 0.
     */
    public final void setEditMode(int mode) {
        editMode = mode;
        nextButton.setText(
                editMode == 1 ? "Done" :
                        editMode == 2 ? "Save" :
                                "Skip");
        this.bottomLayout.setVisibility(isDefaultMode() ? View.GONE : View.VISIBLE);
        traceAreaText.setVisibility(isDefaultMode() ? View.VISIBLE : View.GONE);
    }

    /**
     * The animation is started before the visibility changes, so closeStub's animation plays even
     * though the view becomes GONE right after.
     */
    public void openStub(View view) {
        view.startAnimation(openAnimation);
        view.setVisibility(View.VISIBLE);
    }

    public void closeStub(View view) {
        view.startAnimation(closeAnimation);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Outside stage 0, leaving asks for confirmation. OK exits through the normal back
        // handling. Cancel dismisses the dialog and requests a fresh ad, which destroys the one
        // just shown.
        if (!isDefaultMode()) {
            adDialog = new NativeAdDialog(this, "Alert", this.getResources().getString(R.string.exit_edit_mode_msg), 2, false);
            adDialog.setOkListener(view -> {
                adDialog.dismiss();
                super.onBackPressed();
            });
            adDialog.setCancelListener(view -> {
                adDialog.dismiss();
                loadNativeAd();
            });

            adDialog.show();

            // An ad that loaded before the dialog opened is placed in it here. Otherwise
            // onNativeAdLoaded places it if the dialog is still showing when the ad arrives.
            if (pendingNativeAd != null) {
                adDialog.showNativeAd(pendingNativeAd);
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the held ad before the activity goes away.
        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
            pendingNativeAd = null;
        }
        super.onDestroy();
    }

    public static void applyEditMode(WATrimActivity mainActivity, int mode) {
        mainActivity.setEditMode(mode);
    }

    /**
     * Opens the editor prefilled with stickerText, with the cursor at the end and the current
     * typeface and color. The sticker view is hidden while typing, and the screen enters stage 1.
     * The replace flag is captured by the done listener set below.
     */
    public static void showTextEditor(WATrimActivity mainActivity, boolean replace) {
        mainActivity.addTextLayout.setVisibility(View.VISIBLE);
        mainActivity.addTextInput.setText(mainActivity.stickerText);
        mainActivity.addTextInput.setSelection(mainActivity.addTextInput.getText().length());
        mainActivity.addTextInput.setTypeface(mainActivity.typeface);
        mainActivity.addTextInput.setTextColor(mainActivity.textColor);

        mainActivity.trimView.setVisibility(View.VISIBLE);
        mainActivity.stickerView.setVisibility(View.INVISIBLE);
        mainActivity.setEditMode(1);

        // focus the text input and bring up the soft keyboard
        View textLayout = mainActivity.addTextInput;
        try {
            textLayout.setFocusable(true);
            textLayout.setFocusableInTouchMode(true);
            if (textLayout.requestFocus()) {
                ((InputMethodManager) textLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInputFromWindow(textLayout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the panel outside the input hides the keyboard but keeps the editor open.
        mainActivity.addTextLayout.setOnClickListener(view1 -> ScreenScaler.getInstance().hideKeyboard(mainActivity.addTextInput));


        // This listener is set again each time the editor opens, so the replace value always comes
        // from the latest call.
        mainActivity.doneButton.setOnClickListener(view12 -> {
            ScreenScaler.getInstance().hideKeyboard(mainActivity.addTextInput);

            // The trimmed copy decides whether the text is empty and is kept in stickerText, so
            // input of only spaces, such as "   ", counts as empty.
            mainActivity.stickerText = mainActivity.addTextInput.getText().toString().trim();
            mainActivity.addTextLayout.setVisibility(View.GONE);

            // Empty text discards the sticker and moves to stage 2, where the next button becomes
            // Save.
            if (mainActivity.stickerText.equalsIgnoreCase("")) {
                AppLogger.logError("WATrimActivity", " stickerText : " + mainActivity.stickerText);
                mainActivity.finishTextEdit(false);
                mainActivity.setEditMode(2);
            } else {
                AppLogger.logError("WATrimActivity", " stickerText : " + mainActivity.stickerText);
                mainActivity.addTextSticker(mainActivity.addTextInput.getText().toString(), replace);
                mainActivity.setEditMode(1);
            }
            // This uncheck is not made by touch, so textCheckListener ignores it and does not call
            // finishTextEdit a second time.
            mainActivity.textCheckBox.setChecked(false);
        });
    }

    /**
     * Reuses the single textSticker, creating it on first use. A null text keeps the sticker's
     * previous text. The current typeface and color are applied, the text is centered and the
     * sticker resized. The trim view is then hidden in favor of the sticker view. replace swaps
     * the current sticker, while the add path puts another one on the view.
     */
    public void addTextSticker(String text, boolean replace) {
        AppLogger.logError("WATrimActivity", "addTextSticker: " + "1111" + textSticker + "     text    " + text);
        if (textSticker == null) {
            textSticker = new TextSticker(this);
        }

        AppLogger.logError("WATrimActivity", "addTextSticker: " + textSticker + "     text    " + text);

        final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        if (drawable != null) {
            textSticker.setDrawable(drawable);
        }

        if (text != null) {
            textSticker.text = text;
        }

        textSticker.textPaint.setTypeface(typeface);
        textSticker.textPaint.setColor(textColor);
        textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        textSticker.resizeText();

        trimView.setVisibility(View.GONE);
        stickerView.setVisibility(View.VISIBLE);
        if (replace) {
            stickerView.replace(textSticker);
        } else {
            stickerView.addSticker(textSticker);
        }
    }

    /**
     * Sets the editor state back to its defaults and hides the editor. The edit mode is left as it
     * is; callers set it themselves.
     */
    public void finishTextEdit(boolean isDone) {
        stickerText = "";
        textColor = Color.WHITE;
        typeface = Typeface.DEFAULT;
        addTextLayout.setVisibility(View.GONE);
        if (isDone) {

            // The capture must happen before removeAllStickers, or the text would be lost from the
            // image. The captured bitmap then goes through displayImage again, so it is re-padded
            // into the square and shown in the trim view.
            trimmedBitmap = stickerView.capture();
            trimView.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            stickerView.removeAllStickers();
            textSticker = null;
            displayImage(trimmedBitmap, false);

        } else {
            trimView.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            // Stickers are cleared only when there are any, and the sticker is dropped without
            // being captured.
            if (!stickerView.isEmpty())
                stickerView.removeAllStickers();
            textSticker = null;
        }

    }

    /**
     * The square's side is 95% of the screen width, so a 1080 px wide screen gives (int)1026.0 =
     * 1026. The scaled image is drawn centered: a 1026x770 result sits at top offset (1026-770)/2
     * = 128, leaving transparent bands above and below.
     */
    public final void displayImage(Bitmap bitmap, boolean isTrimmed) {
        int maxScaled_Height_Width = (int) (ScreenScaler.getInstance().screenWidth * .95d);
        AppLogger.logError("WATrimActivity", "maxScaled_Height_Width: " + maxScaled_Height_Width);

        Bitmap scaledBitmap = ImageManager.getInstance(this).scaleBitmap(bitmap, maxScaled_Height_Width, maxScaled_Height_Width);
        Bitmap imageHolder = Bitmap.createBitmap(maxScaled_Height_Width, maxScaled_Height_Width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageHolder);
        canvas.drawBitmap(scaledBitmap, (imageHolder.getWidth() - scaledBitmap.getWidth()) / 2.0F,
                (imageHolder.getHeight() - scaledBitmap.getHeight()) / 2.0F, null);
        // Only the Skip path passes true, and this moves it into stage 2.
        if (isTrimmed) {
            setEditMode(2);
        }

        trimmedBitmap = imageHolder;

        // The placeholder and the text editor panel are sized to the square, so they line up with
        // the image shown in the trim view and behind the stickers.
        LinearLayout.LayoutParams params = ScreenScaler.getInstance().getLinearLayoutParams(findViewById(R.id.frm_place_holder));
        params.width = imageHolder.getWidth();
        params.height = imageHolder.getHeight();

        FrameLayout.LayoutParams params1 = ScreenScaler.getInstance().getFrameLayoutParams(addTextLayout);
        params1.width = imageHolder.getWidth();
        params1.height = imageHolder.getHeight();

        trimView.setBitmap(imageHolder);
        trimView.setImageBitmap(imageHolder);
        stickerView.setBackground(new BitmapDrawable(getResources(), imageHolder));
    }


    public boolean isDefaultMode() {
        boolean isDefault = editMode == 0;
        return isDefault;
    }
}
