package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One project per row: the first line's info (the project name) large, the second line's title
 * and info under it.
 */
public class LpcxAdapter extends MBaseAdapter<ListCommonBean> {

    public LpcxAdapter(Context context, List<ListCommonBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_lpcx, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.lpcx_name);
            holder.info = (TextView) convertView.findViewById(R.id.lpcx_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mDatas.get(position).getList().get(0).getInfo());
        // A second line is optional. Without it the info text is empty, and any lines after the
        // second are not shown.
        holder.info.setText(mDatas.get(position).getList().size() > 1
                ? mDatas.get(position).getList().get(1).getTitle() + "：" + mDatas.get(position).getList().get(1).getInfo() : "");
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView info;
    }
}
