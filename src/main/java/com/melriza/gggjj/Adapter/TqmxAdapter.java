/*
 * Each row shows one group of ListBean entries as HorizontalTitleValue views stacked inside the
 * container of linearlayout_container. Rows are recycled through a ViewHolder tag. Because of
 * that, every bind clears the container before adding the group's views, and it sets the margin
 * view visible each time.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ListBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.HorizontalTitleValue;

import java.util.List;

public class TqmxAdapter extends MBaseAdapter<List<ListBean>> {

    public TqmxAdapter(Context context, List<List<ListBean>> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.linearlayout_container, null);
            viewHolder = new ViewHolder();
            viewHolder.contain = convertView.findViewById(R.id.llayout_container);
            viewHolder.title = convertView.findViewById(R.id.linearlayout_container_title);
            viewHolder.margin = convertView.findViewById(R.id.linearlayout_container_margin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<ListBean> listBeans = mDatas.get(position);
        viewHolder.margin.setVisibility(View.VISIBLE);
        // One HorizontalTitleValue is added per ListBean, in list order, after a recycled row's
        // old ones are removed.
        viewHolder.contain.removeAllViews();
        for (ListBean listBean : listBeans) {
            HorizontalTitleValue htv = new HorizontalTitleValue(mContext);
            htv.setTitle(listBean.getTitle());
            htv.setValue(listBean.getInfo());
            viewHolder.contain.addView(htv);
        }
        return convertView;
    }

    /**
     * Caches the container and the two text views found on inflation; reading it back through
     * getTag needs every recycled row to come from this adapter's own layout.
     */
    static class ViewHolder {
        LinearLayout contain;
        TextView title, margin;
    }
}
