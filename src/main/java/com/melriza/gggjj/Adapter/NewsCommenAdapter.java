package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.NewsSubBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One news item per row: its introduction and release time.
 */
public class NewsCommenAdapter extends MBaseAdapter<NewsSubBean> {

    public NewsCommenAdapter(Context context, List<NewsSubBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once, with its two TextViews cached in the tag. Recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_news_commen, parent, false);
            holder = new ViewHolder();
            holder.introduction = (TextView) convertView.findViewById(R.id.news_introduction);
            holder.time = (TextView) convertView.findViewById(R.id.news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Introduction and release time are shown exactly as they arrive, with no date formatting.
        holder.introduction.setText(mDatas.get(position).getIntroduction());
        holder.time.setText(mDatas.get(position).getReleasetime());
        return convertView;
    }

    static class ViewHolder {
        TextView introduction;
        TextView time;
    }
}
