package com.welritia.picturesque.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * One step of a Filter: takes a bitmap and returns the processed one.
 */
public interface SubFilter {
    Bitmap process(Bitmap inputImage);

    Object getTag();

    void setTag(Object tag);
}
