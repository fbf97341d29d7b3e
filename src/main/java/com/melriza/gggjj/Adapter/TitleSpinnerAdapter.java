package com.melriza.gggjj.Adapter;

import android.content.Context;

import com.melriza.gggjj.View.MySpinnerAdapter;

/**
 * TitleSpinnerLayout 下拉框的适配器, 每项一个字符串 (数组可以为空).
 */
public class TitleSpinnerAdapter extends MySpinnerAdapter {

    /**
     * Items go straight to MySpinnerAdapter, and this class adds no behaviour of its own.
     */
    public TitleSpinnerAdapter(Context context, String[] items) {
        super(context, items);
    }
}
