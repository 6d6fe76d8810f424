/* Stand-in for Mp4Composer's Rotation (see composer.Mp4Composer): NORMAL keeps the frames upright. */
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL
}
