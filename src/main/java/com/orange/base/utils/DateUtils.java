/*
 * Turns epoch milliseconds into a date string in the device's default time zone and locale.
 */
package com.orange.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Formats as yyyy-MM-dd.
     */
    public static String longToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
