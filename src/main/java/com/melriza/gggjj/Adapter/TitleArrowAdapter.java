/*
 * Shows a list of strings with one row of item_title_arrow per string, using the string as the
 * row's title. The title view found on first inflation is cached in a ViewHolder tag, so recycled
 * rows only reset the text.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class TitleArrowAdapter extends MBaseAdapter<String> {

    public TitleArrowAdapter(Context context, List<String> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With attachToRoot false, the parent supplies the row's layout params but does not
            // add the row; the list adds the returned view itself.
            convertView = mLayoutInflater.inflate(R.layout.item_title_arrow, parent, false);
            viewHolder.title = convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mDatas.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
    }
}
