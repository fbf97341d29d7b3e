package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.View.HorizontalTitleValue;

import java.util.List;

/**
 * One title/value line per row of a partner project.
 */
public class LpContentAdapter extends MBaseAdapter<CommonBean> {

    public LpContentAdapter(Context context, List<CommonBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are HorizontalTitleValue views built in code. A recycled row is cast back, so only
        // this list's own views may be passed in.
        HorizontalTitleValue htv = convertView == null ? new HorizontalTitleValue(mContext) : (HorizontalTitleValue) convertView;
        htv.setTitle(mDatas.get(position).getTitle());
        htv.setValue(mDatas.get(position).getInfo());
        return htv;
    }
}
