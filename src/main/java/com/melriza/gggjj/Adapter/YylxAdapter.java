package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.YylxBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * 预约业务类型列表: 每行一个业务名称.
 */
public class YylxAdapter extends MBaseAdapter<YylxBean> {

    public YylxAdapter(Context context, List<YylxBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate item_yylx only for a new row. A recycled row keeps its views and just shows this
        // position's business name.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_yylx, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_yylx_name)).setText(mDatas.get(position).getAppobusiname());
        return convertView;
    }
}
