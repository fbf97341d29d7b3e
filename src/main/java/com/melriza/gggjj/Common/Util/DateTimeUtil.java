package com.melriza.gggjj.Common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的格式化、解析和比较.
 */
public class DateTimeUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 按 pattern 格式化日期, 如 "yyyy-MM-dd"
     */
    public static String formatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, because it is not thread-safe. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 把 "yyyy-MM-dd" 解析成日期, 格式不对返回 null
     */
    public static Date formatDateTime(String date) {
        try {
            // Parsing is lenient: an out-of-range day, such as 30 in February, rolls into March,
            // and text after the date is ignored.
            return new SimpleDateFormat(DATE_PATTERN).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 比较两个 "yyyy-MM-dd" 日期: 开始早于结束返回 1, 相等返回 0, 开始晚于结束返回 -1;
     * 有一个解析不了返回 -2.
     */
    public static int isDateStartSmaller(String start, String end) {
        // Mind the sign: 1 means start is earlier, the reverse of compareTo.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        try {
            Date s = format.parse(start);
            Date e = format.parse(end);
            if (s.before(e)) {
                return 1;
            } else if (s.equals(e)) {
                return 0;
            } else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return -2;
        }
    }
}
