/*
 * Lists WkfBean messages, one row per entry, with an icon chosen by message type plus the title
 * and detail text. Rows are recycled through a ViewHolder stored as the view's tag, so child views
 * are looked up only when a new row is inflated.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.WkfBean;
import com.melriza.gggjj.R;

import java.util.List;

public class DxxAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so the count and rows follow changes to the caller's list once the
     * adapter is told the data changed.
     */
    private List<WkfBean> mList;
    public DxxAdapter(Context context, List<WkfBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null){
            // Inflating against the parent with attachToRoot false applies the layout's own layout
            // parameters without adding the row to the list here.
            convertView = mInflater.inflate(R.layout.item_dxx_list,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.image_MessageType = (ImageView) convertView.findViewById(R.id.image_MessageType);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.ll_ckxq = (LinearLayout) convertView.findViewById(R.id.ll_ckxq);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The constant comes first so a null type does not throw: only "00" gets the ggxx icon,
        // and null or any other value gets the grxx icon. Both branches set the background, so a
        // recycled row never keeps the previous row's icon.
        if(!"00".equals(mList.get(position).getPusMessageType())){
            viewHolder.image_MessageType.setBackgroundResource(R.mipmap.my_icon_grxx);
        }else{
            viewHolder.image_MessageType.setBackgroundResource(R.mipmap.my_icon_ggxx);
        }
        viewHolder.tv_title.setText(mList.get(position).getTitle());
        viewHolder.tv_detail.setText(mList.get(position).getDetail());

        return convertView;
    }
    private class ViewHolder{
        ImageView image_MessageType;
        TextView tv_title;
        TextView tv_detail;
        LinearLayout ll_ckxq;
    }
}
