/*
 * Provides a lazily created singleton that turns Dates into Calendars and parses dates with one
 * shared US-locale pattern matching the layout of Date.toString(). getCurrentDate round-trips the
 * current time through that pattern. Parse failures are logged rather than thrown.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeManager {
    public static TimeManager instance;
    public final DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",Locale.US); //pattern based on default legacy date format, changing currently made date to formatted date

    /*
    SINGLE TON PATTERN.
     */
    public static TimeManager getInstance() {
        if (TimeManager.instance == null)
            TimeManager.instance = new TimeManager();
        return TimeManager.instance;
    }

    //CALENDAR
    public Calendar toCalendar(Date date) {
        // Null in gives null out; the Calendar uses the default time zone and locale.
        if (date == null) return null;
        else {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (Exception e) {
                AppLogger.logException("TimeManager", "GET CALENDER BY DATE ",e);
                return null;
            }
        }
    }

    //DATE
    public Date getCurrentDate() {
        Date currentDate = new Date();
        try {
            // Formatting through toString and parsing back drops the milliseconds, so a time at
            // 12.345 seconds comes back at 12 seconds; if parsing fails, the untrimmed Date is
            // returned.
            currentDate = dateFormat.parse(currentDate.toString());
        } catch (ParseException pe) {
            AppLogger.logException("TimeManager", "GET CURRENT DATE ",pe);
        }
        return currentDate;
    }

    /**
     * Returns null for null input or for text that does not match the pattern.
     */
    public Date parseDate(String date) {
        Date dateTime = null;
        if (date != null) {
            try {
                dateTime = dateFormat.parse(date);
            } catch (ParseException pe) {
                AppLogger.logException("TimeManager", "GET DATE FROM STRING DATE ",pe);
            }
        }
        return dateTime;
    }
}
