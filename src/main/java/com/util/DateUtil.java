/*
 * Formats the current time and converts UTC time text to the device's zone, both in the yyyy-MM-dd
 * HH:mm:ss form.
 */
package com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts in the "yyyy-MM-dd HH:mm:ss" form.
 */
public class DateUtil
{
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime()
    {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date());
    }

    //UTC时间转为本地时间，无法解析时原样返回
    public static String utc2Local(String strUtcTime)
    {
        if(null == strUtcTime)
            return null;

        SimpleDateFormat formatUtc = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        // The text is parsed as UTC and then formatted in the default zone. For example, 08:00:00
        // UTC becomes 16:00:00 on a phone set to UTC+8.
        formatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            Date date = formatUtc.parse(strUtcTime);
            return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(date);
        }
        catch (ParseException e)
        {
            // Text that does not parse comes back unchanged, and null gives null.
            return strUtcTime;
        }
    }
}
