package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.YysjListBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One row per bookable time slot: the slot and how many can still book it.
 */
public class YysjAdapter extends MBaseAdapter<YysjListBean> {

    public YysjAdapter(Context context, List<YysjListBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_yysj, parent, false);
        }
        // With getRemainpeople() = "3" the row reads 可预约3人. A null count is concatenated as the
        // text "null".
        YysjListBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.yysj_timeinterval)).setText(bean.getTimeinterval());
        ((TextView) convertView.findViewById(R.id.yysj_remainpeople)).setText("可预约" + bean.getRemainpeople() + "人");
        return convertView;
    }
}
