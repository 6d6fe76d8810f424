package com.welritia.picturesque.memes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.text.autosize.AutoSizeHelper;

/**
 * An editable text whose size shrinks, from the size the layout gives, until the text fits the
 * view's width in its maxLines (AutoSizeHelper does the fitting on every edit and layout).
 */
public class AutoFitTextView extends AppCompatEditText {
    public final AutoSizeHelper autoSizeHelper;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoSizeHelper = new AutoSizeHelper(this).setAutoSizeEnabled(true);
    }
}
