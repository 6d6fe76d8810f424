package app.net.api;

import p.l0;

import r.c0.d_2;
import r.c0.s;
import r.c0.t;

public interface DownloadApi {
    /**
     * The whole address is passed per call as the url argument.
     */
    @d_2
    @s
    r.b<l0> downloadImage(@t String url);
}
