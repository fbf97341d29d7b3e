/*
 * Lists FwpjBean records, each row showing the source channel, creation time, and either the score
 * text or a button to rate. MBaseAdapter supplies mContext and mDatas, and getView binds from
 * mDatas by position through a ViewHolder kept as the row's tag. The rate button opens
 * Fwpj3Activity with the chat id, and the arrow opens FwpjDetailActivity with the record's fields.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Activity.online.Fwpj3Activity;
import com.melriza.gggjj.Activity.online.FwpjDetailActivity;
import com.melriza.gggjj.Bean.FwpjBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class FwpjAdapter extends MBaseAdapter<FwpjBean> {

    /**
     * getView reads each element as a FwpjBean, so the list must hold only FwpjBean objects.
     */
    public FwpjAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fwpj, null);
            vh = new ViewHolder();
            vh.channel = (TextView) convertView.findViewById(R.id.item_fwpj_channel);
            vh.time = (TextView) convertView.findViewById(R.id.item_fwpj_time);
            vh.fwpj = (TextView) convertView.findViewById(R.id.item_fwpj_pj);
            vh.topj = (Button) convertView.findViewById(R.id.item_fwpj_topj);
            vh.arrow_detail = (ImageView) convertView.findViewById(R.id.arrow_detail);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only these five platform names set a channel text. For any other value the text is
        // cleared, so a recycled row does not keep the previous row's channel.
        if ("android".equals(mDatas.get(position).getApp_plat_name())){
            vh.channel.setText("来自渠道  "+"Android");
        }else if ("ios".equals(mDatas.get(position).getApp_plat_name())){
            vh.channel.setText("来自渠道  "+"Ios");
        }else if ("web".equals(mDatas.get(position).getApp_plat_name())){
            vh.channel.setText("来自渠道  "+"Web");
        }else if ("weixin".equals(mDatas.get(position).getApp_plat_name())){
            vh.channel.setText("来自渠道  "+"WeiXin");
        }else if ("sina".equals(mDatas.get(position).getApp_plat_name())){
            vh.channel.setText("来自渠道  "+"Sina");
        }else {
            vh.channel.setText("");
        }
        vh.time.setText(mDatas.get(position).getCreatetime());
        // Only the exact string "true" counts as scored; any other value, including null, shows
        // the button and hides the score text.
        if ("true".equals(mDatas.get(position).getIs_score())) {
            vh.topj.setVisibility(View.GONE);
            vh.fwpj.setVisibility(View.VISIBLE);
            vh.fwpj.setText(mDatas.get(position).getChat_score_info());
        } else {
            vh.topj.setVisibility(View.VISIBLE);
            vh.fwpj.setVisibility(View.GONE);
            // The listener is set only in this branch, but in the scored branch the button is
            // hidden, so a listener left over from a recycled row cannot be tapped.
            vh.topj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Fwpj3Activity.class);
                    intent.putExtra("chat_id", mDatas.get(position).getChat_id());
                    mContext.startActivity(intent);
                }
            });

        }
        vh.arrow_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the raw platform name and is_score string, not the
                // display text built above.
                Intent intent = new Intent(mContext, FwpjDetailActivity.class);
                intent.putExtra("isscore", mDatas.get(position).getIs_score());
                intent.putExtra("chatId", mDatas.get(position).getChat_id());
                intent.putExtra("fromchannel", mDatas.get(position).getApp_plat_name());
                intent.putExtra("createtime", mDatas.get(position).getCreatetime());
                intent.putExtra("scoredes", mDatas.get(position).getChat_score_info());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView channel, time, fwpj;
        Button topj;
        ImageView arrow_detail;
    }
}
