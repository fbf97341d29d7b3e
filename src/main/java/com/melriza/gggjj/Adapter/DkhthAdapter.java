package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.DkhthBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One row per loan contract: its contract number.
 */
public class DkhthAdapter extends MBaseAdapter<DkhthBean> {

    public DkhthAdapter(Context context, List<DkhthBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_dkhth must be a TextView, since the row itself is cast and given the
        // contract number.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dkhth, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).getJkhtbh());
        return convertView;
    }
}
