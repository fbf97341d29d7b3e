/*
 * Fills item_news_list rows from NewsAndInformListBean items held in the mDatas list of the
 * MBaseAdapter superclass, using its mLayoutInflater. A row is inflated only when none is
 * recycled, and a ViewHolder kept as its tag saves the four view lookups on reuse.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Bean.NewsAndInformListBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class NewsListAdapter extends MBaseAdapter<NewsAndInformListBean> {
    public NewsListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent returns the row's own root view, which is then returned
            // as the row.
            convertView = mLayoutInflater.inflate(R.layout.item_news_list, null);
            holder = new ViewHolder();
            holder.newsImageView = (ImageView) convertView.findViewById(R.id.item_news_list_image);
            holder.newsTextViewTitle = (TextView) convertView
                    .findViewById(R.id.item_news_list_title);
            holder.newsTextViewIntroduction = (TextView) convertView
                    .findViewById(R.id.item_news_list_introduction);
            holder.newsTextViewTime = (TextView) convertView
                    .findViewById(R.id.item_news_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four views are set on each call, so a recycled row never keeps text from its
        // previous item.
        NewsAndInformListBean bean = mDatas.get(position);
        holder.newsTextViewTitle.setText(bean.getTitle());
        // The image is the same mipmap resource for every row; nothing in the bean affects it.
        holder.newsImageView.setImageResource(R.mipmap.iclauncher);
        holder.newsTextViewTime.setText(bean.getReleaseDate());
        holder.newsTextViewIntroduction.setText(bean.getIntroduction());
        return convertView;
    }

    static class ViewHolder {
        ImageView newsImageView;
        TextView newsTextViewTitle;
        TextView newsTextViewIntroduction;
        TextView newsTextViewTime;
    }
}
