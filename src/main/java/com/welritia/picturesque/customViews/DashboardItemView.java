/*
 * Builds a dashboard tile from XML attributes: it reads the icon, title, image size and text size,
 * inflates the item layout into itself, then makes the image square and styles the label. All of
 * this runs once, from the constructor.
 */
package com.welritia.picturesque.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.picturesque.R;


public class DashboardItemView extends LinearLayout {
    public ImageView imageView;
    public TextView nameView;
    public Context context;
    public String title;
    public Drawable icon;
    public float imageSize;
    public float textSize;

    public DashboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAttribute(attrs);
    }

    private void setAttribute(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashboardItemView, 0, 0);
        float def_text = context.getResources().getDimension(R.dimen._15sdp);
        // Attributes are read by position in the styleable array (0 size, 1 icon, 2 title, 3 text
        // size), so reordering the styleable changes which value each call gets.
        icon = ta.getDrawable(1);
        title = ta.getString(2);
        // Falls back to 100 pixels when no image size is set.
        imageSize = ta.getDimension(0, 100);
        textSize = ta.getDimension(3, def_text);
        title = title == null ? "" : title;
        // Recycle only after every attribute has been read.
        ta.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_dashboard, this, true);
        imageView = findViewById(R.id.image);
        nameView = findViewById(R.id.name);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height share one value, truncated to int, so 100.7 becomes a 100x100 image.
        params.height = params.width = (int) imageSize;
        // Pixel units are used because getDimension has already converted the value to pixels.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize));
        nameView.invalidate();
        imageView.setImageDrawable(icon);
        nameView.setText(String.format("%s", title));
    }
}
