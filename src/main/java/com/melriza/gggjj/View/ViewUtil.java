/*
 * Fills a container with one HorizontalTitleValue per map entry, using the key as its title and
 * the value as its value, in the map's iteration order.
 */
package com.melriza.gggjj.View;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * View 相关的工具类
 */
public class ViewUtil {
    /**
     * 将地图的key和value设置为子view的title和value
     * @param context
     * @param container view容器
     * @param map map中的键值对中的key作为view的title，value作为相应的view的value
     */
    public static void addViewTo(Context context, ViewGroup container, Map<String, String> map){

        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            // Each child is built from the container's context and added with wrap-content width
            // and match-parent height; an empty map adds nothing.
            HorizontalTitleValue horizontalTitleValue = new HorizontalTitleValue(container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            horizontalTitleValue.setTitle(mapEntry.getKey());
            horizontalTitleValue.setValue(mapEntry.getValue());
            container.addView(horizontalTitleValue,params);
        }
    }

}
