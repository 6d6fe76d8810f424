/*
 * Stand-in for esafirm android-image-picker's ImagePickerConfig (see ImagePicker): the settings
 * that shape the system picker's Intent.
 */
package com.esafirm.imagepicker.features;

public class ImagePickerConfig {
    static final int MODE_SINGLE = 1;
    static final int MODE_MULTIPLE = 2;

    private int mode = MODE_MULTIPLE;
    private int limit;
    private boolean includeVideo;
    private boolean onlyVideo;
    private String imageTitle;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isIncludeVideo() {
        return includeVideo;
    }

    public void setIncludeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
    }

    public boolean isOnlyVideo() {
        return onlyVideo;
    }

    public void setOnlyVideo(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }
}
