package com.welritia.picturesque.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A share tile: its layout gives it an icon and a label as children; the share screen clicks it,
 * and dims and disables it where the target cannot take the file.
 */
public class ItemImageTextView extends LinearLayout {
    public ItemImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
