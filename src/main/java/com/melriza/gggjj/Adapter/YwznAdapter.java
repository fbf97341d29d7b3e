package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.YwznBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One guide node per row: its title, with an arrow.
 */
public class YwznAdapter extends MBaseAdapter<YwznBean> {

    public YwznAdapter(Context context, List<YwznBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row inflates item_ywzn. A recycled row already has the layout, so only its
        // title text is replaced.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_ywzn, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mDatas.get(position).getTitle());
        return convertView;
    }
}
