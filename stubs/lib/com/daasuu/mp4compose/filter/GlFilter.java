/*
 * Stand-in for Mp4Composer's GlFilter (Mp4Composer-android, not served; GL shaders): the plain
 * filter, frames as they are. Mp4Composer's stand-in encodes with ffmpeg.
 */
package com.daasuu.mp4compose.filter;

public class GlFilter {
}
