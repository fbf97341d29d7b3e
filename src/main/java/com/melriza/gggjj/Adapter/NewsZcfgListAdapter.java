/*
 * Fills item_news_zcfg rows from a nested NewsCommenBean structure held in the superclass's
 * mDatas. Only the first bean is read: the row position selects an entry of its result list, and
 * that entry's news list supplies the title, release time and introduction. Views are looked up
 * once per inflated row and reused through a ViewHolder tag.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Bean.NewsCommenBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class NewsZcfgListAdapter extends MBaseAdapter<NewsCommenBean> {

    public NewsZcfgListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the three lookups happen only when no recycled row is supplied.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_news_zcfg, null);
            holder = new ViewHolder();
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
        // mDatas must hold at least one bean, and its result list must reach this position, or the
        // get calls throw. Each pass writes the same three views, so after the loop they hold the
        // last item of that news list.
        for (int i = 0;i<mDatas.get(0).getResult().get(position).getNews().getNewsList().size();i++){
            holder.newsTextViewTitle.setText(mDatas.get(0).getResult().get(position).getNews().getNewsList().get(i).getTitle());
            holder.newsTextViewTime.setText(mDatas.get(0).getResult().get(position).getNews().getNewsList().get(i).getReleasetime());
            holder.newsTextViewIntroduction.setText(mDatas.get(0).getResult().get(position).getNews().getNewsList().get(i).getIntroduction());
        }
        return convertView;
    }

    /**
     * Caches the three text views of one inflated row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView newsTextViewTitle;
        TextView newsTextViewIntroduction;
        TextView newsTextViewTime;
    }
}
