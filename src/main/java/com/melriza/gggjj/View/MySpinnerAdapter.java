package com.melriza.gggjj.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melriza.gggjj.R;

/**
 * Spinner 的适配器, 每项一个字符串.
 */
public class MySpinnerAdapter extends BaseAdapter {
    private String[] mItems;
    private LayoutInflater mInflater;

    public MySpinnerAdapter(Context context, String[] items) {
        // The caller's array is kept as is, not copied. Later edits to it show up the next time a
        // row is bound.
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if mItems is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView).setText(mItems[position]);
        return convertView;
    }
}
