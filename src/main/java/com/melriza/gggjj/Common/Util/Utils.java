package com.melriza.gggjj.Common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the online chat.
 */
public class Utils {

    /** Now as a chat message's date, yyyy-MM-dd HH:mm:ss (the list shows the first 16 characters). */
    public static String getZxzxDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Now to the second, as strToCalendar reads it. */
    public static String getZxzxTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A calendar from yyyy-MM-dd HH:mm:ss; now when the text does not parse. */
    public static Calendar strToCalendar(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** A calendar from yyyy-MM-dd HH:mm; now when the text does not parse. */
    public static Calendar strToZxzxCalendar(String date) {
        return parse(date, "yyyy-MM-dd HH:mm");
    }

    private static Calendar parse(String text, String pattern) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }
}
