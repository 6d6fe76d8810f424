/*
 * Stand-in for Mp4Composer's GlToneCurveFilter (see GlFilter): a Photoshop .acv tone curve. It
 * keeps the curve file, which the Mp4Composer stand-in hands to ffmpeg's curves filter.
 */
package com.daasuu.mp4compose.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GlToneCurveFilter extends GlFilter {
    public final byte[] acv;

    public GlToneCurveFilter(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        acv = bytes.toByteArray();
    }
}
