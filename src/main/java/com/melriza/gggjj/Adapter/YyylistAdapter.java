/*
 * Shows each ResultBean as a row of item_yyy_list, with a title from the first ListBean's info and
 * the distance from the bean's map. The two text views are cached in a ViewHolder tag, so recycled
 * rows are only rebound.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ListBean;
import com.melriza.gggjj.Bean.ResultBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class YyylistAdapter extends MBaseAdapter<ResultBean> {
    public YyylistAdapter(Context mContext, List<ResultBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_yyy_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.zjwd_title);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.zjwd_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // show only the part after "://" when the name carries a prefix
        String web_name = ((ListBean) mDatas.get(position).getList().get(0)).getInfo();
        if (web_name.indexOf("://") >= 0) {
            String[] sp_web_name = web_name.split("://");
            viewHolder.title.setText(sp_web_name[1]);
        } else {
            viewHolder.title.setText(web_name);
        }
        viewHolder.distance.setText(mDatas.get(position).getMap().getDistance());
        return convertView;
    }

    public class ViewHolder {
        TextView title, distance;
    }
}
