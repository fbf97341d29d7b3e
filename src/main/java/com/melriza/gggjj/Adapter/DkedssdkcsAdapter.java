package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;
import java.util.Map;

/**
 * Spinner rows of itemid/itemval maps, showing itemval.
 */
public class DkedssdkcsAdapter extends MBaseAdapter<Map<String, String>> {

    public DkedssdkcsAdapter(Context context, List<Map<String, String>> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_spinner must be a TextView, since the row itself is cast and filled. A
        // map without "itemval" shows empty text.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).get("itemval"));
        return convertView;
    }
}
