/*
 * Shows a single-choice list of FwpjContentBean options, each with its value, id and a radio
 * button. Checked state lives in the states map rather than in the views, keyed by position as a
 * string. A click rewrites the map and calls notifyDataSetChanged, so every visible row rebinds
 * its radio from the map.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melriza.gggjj.Bean.FwpjContentBean;
import com.melriza.gggjj.R;

import java.util.HashMap;
import java.util.List;

public class FwpjlbAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FwpjContentBean> mList;
    public FwpjlbAdapter(Context context, List<FwpjContentBean> list) {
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
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Entries exist only for positions already bound or clicked, and a missing entry reads as
     * unchecked.
     */
    HashMap<String,Boolean> states=new HashMap<String,Boolean>();
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_kffwpj_list,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.fwpj_content = (TextView) convertView.findViewById(R.id.fwpj_content);
            viewHolder.fwpj_content_id = (TextView) convertView.findViewById(R.id.fwpj_content_id);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind, not only when the row is first inflated.
        viewHolder.radio_btn = (RadioButton) convertView.findViewById(R.id.radio_btn);
        viewHolder.fwpj_content.setText(mList.get(position).getItemval().toString());
        viewHolder.fwpj_content_id.setText(mList.get(position).getItemid().toString());
        final RadioButton radio = viewHolder.radio_btn;
        viewHolder.radio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重置，确保最多只有一项被选中
                for(String key:states.keySet()){
                    states.put(key, false);

                }
                // For example, with "0" true and row 2 tapped, the loop sets every stored key
                // false, then "2" takes the radio's checked state, leaving only row 2 checked
                // after the refresh.
                states.put(String.valueOf(position), radio.isChecked());
                notifyDataSetChanged();
            }
        });
        boolean res = false;
        // The null test comes first, so the unboxing comparison never sees null. Storing false
        // registers the position, so the reset loop in the click handler covers it.
        if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false){
            res = false;
            states.put(String.valueOf(position), false);
        }else
            res = true;

        viewHolder.radio_btn.setChecked(res);
        return convertView;
    }
    public class ViewHolder{
        TextView fwpj_content;
        TextView fwpj_content_id;
        RadioButton radio_btn;

    }
}
