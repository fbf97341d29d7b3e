package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * Spinner rows of the loan terms, one string each.
 */
public class DkssdkqxAdapter extends MBaseAdapter<String> {

    public DkssdkqxAdapter(Context context, List<String> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_spinner must be a TextView, since each term string is set on the row
        // itself.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position));
        return convertView;
    }
}
