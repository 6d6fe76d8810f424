/* Stand-in for esafirm android-image-picker's ReturnMode (see ImagePicker): the system picker always returns the pick. */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    GALLERY_ONLY
}
