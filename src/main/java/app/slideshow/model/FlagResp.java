package app.slideshow.model;

import i.h.g.d0.b;

/**
 * Response holding one boolean, read from the "flag" key.
 */
public class FlagResp {
    @b("flag")
    public boolean flag;
}
