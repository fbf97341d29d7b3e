/*
 * Renders each group of ListBean items as one row. Each call inflates a fresh
 * linearlayout_container and appends one HorizontalTitleValue per bean, showing that bean's title
 * and info.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melriza.gggjj.Bean.ListBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.HorizontalTitleValue;

import java.util.List;

public class TitleInfoGroupsAdapter extends MBaseAdapter<List<ListBean>> {

    public TitleInfoGroupsAdapter(Context context, List<List<ListBean>> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced on every call rather than reused, so each row starts with an
        // empty container and title-value views from an earlier position never carry over.
        convertView = mLayoutInflater.inflate(R.layout.linearlayout_container, null);
        LinearLayout llayout_container = convertView.findViewById(R.id.llayout_container);
        List<ListBean> listBeans = mDatas.get(position);
        for (ListBean listBean : listBeans) {
            HorizontalTitleValue htv = new HorizontalTitleValue(mContext);
            htv.setTitle(listBean.getTitle());
            htv.setValue(listBean.getInfo());
            llayout_container.addView(htv);
        }
        return convertView;
    }
}
