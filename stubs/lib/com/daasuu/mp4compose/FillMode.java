/*
 * Stand-in for Mp4Composer's FillMode (see composer.Mp4Composer): PRESERVE_ASPECT_FIT; the output
 * has the source's size, so the frames fit as they are.
 */
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
