/*
 * Renders a chat transcript from ZxzxBean messages, choosing an incoming or outgoing bubble layout
 * for each message. A time header is shown only when enough time has passed since the previous
 * message. Rows are inflated anew on every call because the two layouts differ. Tapping the photo
 * on a picture message hands its msg value to the supplied OnImageViewClickListener.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ZxzxBean;
import com.melriza.gggjj.Common.Util.OnImageViewClickListener;
import com.melriza.gggjj.Common.Util.Utils;
import com.melriza.gggjj.R;

import java.util.Calendar;
import java.util.List;

public class FwpjChatDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ZxzxBean> mList;
    private OnImageViewClickListener mImgViewClickListener;

    public FwpjChatDetailAdapter(Context context, List<ZxzxBean> list, OnImageViewClickListener mImgViewClickListener) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mImgViewClickListener = mImgViewClickListener;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Only msgfrom "IN" uses the incoming layout; null or any other value uses the outgoing
        // one.
        if(!"IN".equals(mList.get(position).getMsgfrom())){
            convertView = mInflater.inflate(R.layout.formclient_chat_out, null);
        }else {
            convertView = mInflater.inflate(R.layout.formclient_chat_in, null);
        }
        TextView formclient_row_date = (TextView) convertView.findViewById(R.id.formclient_row_date);
        TextView formclient_row_msg = (TextView) convertView.findViewById(R.id.formclient_row_msg);
        ImageView formclient_img_photo = (ImageView) convertView.findViewById(R.id.formclient_img_photo);
        formclient_img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 and this message's msg to the listener; the photo can only be tapped
                // when it is visible, which is the case for picture rows.
                mImgViewClickListener.onImageViewClick(1,mList.get(position).getMsg());
            }
        });
        LinearLayout linearlayout_date = (LinearLayout)convertView.findViewById(R.id.linearlayout_date);

        // The first message has no predecessor, so its header visibility stays as the inflated
        // layout declares it.
        if (position>0){
            // Only the first 16 characters of each date are parsed, so anything after them is
            // ignored; a date shorter than 16 characters throws StringIndexOutOfBoundsException.
            Calendar cl_date = Utils.strToZxzxCalendar(mList.get(position).getDate().substring(0,16));
            Calendar cl_date_before = Utils.strToZxzxCalendar(mList.get(position-1).getDate().substring(0,16));
            // Fields are compared from year down to minute, and the header shows when the first
            // differing field is larger than the previous message's, or when year through hour
            // match and the minute is more than 2 ahead. For example, 10:05 after 10:02 shows it
            // (3 > 2), while 10:04 after 10:02 hides it, and 11:00 after 10:59 shows it because
            // the hour rose. A message dated earlier than the one before hides the header.
            if (cl_date.get(Calendar.YEAR)>cl_date_before.get(Calendar.YEAR)){
                linearlayout_date.setVisibility(View.VISIBLE);
            }else if (cl_date.get(Calendar.YEAR)==(cl_date_before.get(Calendar.YEAR))&&(cl_date.get(Calendar.MONTH))>cl_date_before.get(Calendar.MONTH)){
                linearlayout_date.setVisibility(View.VISIBLE);
            }else if (cl_date.get(Calendar.YEAR)==(cl_date_before.get(Calendar.YEAR))&&(cl_date.get(Calendar.MONTH))==cl_date_before.get(Calendar.MONTH)&&cl_date.get(Calendar.DAY_OF_MONTH)>cl_date_before.get(Calendar.DAY_OF_MONTH)){
                linearlayout_date.setVisibility(View.VISIBLE);
            }else if (cl_date.get(Calendar.YEAR)==(cl_date_before.get(Calendar.YEAR))&&(cl_date.get(Calendar.MONTH))==cl_date_before.get(Calendar.MONTH)&&cl_date.get(Calendar.DAY_OF_MONTH)==cl_date_before.get(Calendar.DAY_OF_MONTH)&&cl_date.get(Calendar.HOUR_OF_DAY)>cl_date_before.get(Calendar.HOUR_OF_DAY)){
                linearlayout_date.setVisibility(View.VISIBLE);
            }else if (cl_date.get(Calendar.YEAR)==(cl_date_before.get(Calendar.YEAR))&&(cl_date.get(Calendar.MONTH))==cl_date_before.get(Calendar.MONTH)&&cl_date.get(Calendar.DAY_OF_MONTH)==cl_date_before.get(Calendar.DAY_OF_MONTH)&&cl_date.get(Calendar.HOUR_OF_DAY)==cl_date_before.get(Calendar.HOUR_OF_DAY)&&cl_date.get(Calendar.MINUTE)-cl_date_before.get(Calendar.MINUTE)>2){
                linearlayout_date.setVisibility(View.VISIBLE);
            }else {
                linearlayout_date.setVisibility(View.GONE);
            }

        }

        // The header text reuses the same 16-character prefix that was compared above.
        formclient_row_date.setText(mList.get(position).getDate().substring(0,16));
        if("picture".equals(mList.get(position).getCmd())){
            formclient_row_msg.setVisibility(View.GONE);
            formclient_img_photo.setVisibility(View.VISIBLE);
        }else {
            formclient_row_msg.setVisibility(View.VISIBLE);
            formclient_img_photo.setVisibility(View.GONE);
            // Html.fromHtml turns markup in msg into styled text, so tags are rendered rather than
            // shown literally.
            formclient_row_msg.setText(Html.fromHtml(mList.get(position).getMsg()));
        }
        return convertView;
    }


}
