/* Stand-in for esafirm android-image-picker's ImagePickerUtils (see features.ImagePicker). */
package com.esafirm.imagepicker.helper;

import com.esafirm.imagepicker.model.Image;

import java.net.URLConnection;

public class ImagePickerUtils {
    /** A video by the file name's type, e.g. "clip.mp4" (video/mp4). */
    public static boolean isVideoFormat(Image image) {
        String type = URLConnection.guessContentTypeFromName(image.getPath());
        return type != null && type.startsWith("video");
    }
}
