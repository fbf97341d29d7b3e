package com.melriza.gggjj.Common.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 在线咨询用到的时间工具和 ListView 高度计算.
 */
public class Utils {

    private static final String ZXZX_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String ZXZX_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss", 聊天记录的日期 (前 16 位到分钟)
     */
    public static String getZxzxDate() {
        // Returns the same text as getZxzxTime. Its first 16 characters are the minute form that
        // strToZxzxCalendar parses.
        return new SimpleDateFormat(ZXZX_DATE).format(new Date());
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss", 给 strToCalendar 用
     */
    public static String getZxzxTime() {
        return new SimpleDateFormat(ZXZX_DATE).format(new Date());
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 转成 Calendar, 解析不了时为当前时间
     */
    public static Calendar strToCalendar(String str) {
        return parse(str, ZXZX_DATE);
    }

    /**
     * 把 "yyyy-MM-dd HH:mm" 转成 Calendar, 解析不了时为当前时间
     */
    public static Calendar strToZxzxCalendar(String str) {
        return parse(str, ZXZX_MINUTE);
    }

    /**
     * On a parse failure the calendar keeps the current time, so bad input looks the same as
     * "now".
     */
    private static Calendar parse(String str, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 按所有行的高度设置 ListView 的高度 (ListView 放在 ScrollView 里时用)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // 已经有宽度时按宽度量, 多行文字才量得准
        int width = listView.getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        // The height is unspecified, so each row takes its full natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Rows are built fresh, without convertView, so every row is inflated here. The cost
            // grows with the count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        // n rows have n - 1 dividers. For example, 3 rows of 100px with 2px dividers give 304.
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        // The layout params must already exist, so call this once the ListView is in its parent.
        // List padding is not added.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
