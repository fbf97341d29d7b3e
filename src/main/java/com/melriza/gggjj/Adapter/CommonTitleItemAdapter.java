package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Bean.FunctionBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

/**
 * One function per row: its icon and name, with an arrow.
 */
public class CommonTitleItemAdapter extends MBaseAdapter<FunctionBean> {

    public CommonTitleItemAdapter(Context context, List<FunctionBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once, with its two views cached in the tag. Recycled rows reuse
        // the holder instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the ListView adds rows itself. An AdapterView throws
            // if a child is added directly.
            convertView = mLayoutInflater.inflate(R.layout.item_common_title, parent, false);
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.title = convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getImgRes must be a valid drawable resource id, or setImageResource fails.
        viewHolder.icon.setImageResource(mDatas.get(position).getImgRes());
        viewHolder.title.setText(mDatas.get(position).getFucName());
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView title;
    }
}
