/*
 * A SimpleDateFormat whose time zone is set to UTC, so formatted times do not depend on the
 * device's zone.
 */
package com.welritia.picturesque.recording;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class UtcDateFormat extends SimpleDateFormat {
    public UtcDateFormat(String pattern, Locale locale) {
        super(pattern, locale);
        setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
