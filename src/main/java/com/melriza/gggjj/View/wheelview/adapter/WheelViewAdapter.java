/*
 * Supplies item Views to a wheel by index, given a convertView and parent, plus an empty
 * placeholder item, the item count, and DataSetObserver registration.
 */
package com.melriza.gggjj.View.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);
    int getItemsCount();
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
