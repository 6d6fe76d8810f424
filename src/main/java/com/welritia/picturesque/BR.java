package com.welritia.picturesque;

/** The data-binding compiler's variable ids; the layouts declare no variables. */
public class BR {
    public static final int _all = 0;
}
