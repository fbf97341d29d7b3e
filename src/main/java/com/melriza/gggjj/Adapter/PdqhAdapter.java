/*
 * Binds each Map in the list to one row of the item_pdqh layout, reading its "wdname", "persons"
 * and "distance" entries into three text views. A ViewHolder kept as the row's tag holds the three
 * views, so a recycled row skips both inflation and the findViewById lookups.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;
import java.util.Map;

public class PdqhAdapter extends MBaseAdapter<Map> {
	
	
	public PdqhAdapter(Context mContext, List<Map> mDatas) {
		super(mContext, mDatas);
	}

	class ViewHolder {
		TextView wd_yw;
		TextView persons;
		TextView distance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_pdqh, null);
            holder.wd_yw=(TextView) convertView.findViewById(R.id.item_pdqh_wdname_ywlx);
            holder.persons=(TextView) convertView.findViewById(R.id.item_pdqh_persons);
            holder.distance=(TextView) convertView.findViewById(R.id.item_pdqh_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Each value is cast to CharSequence, so the map must hold strings or other CharSequences
        // under these keys; a value of another type throws ClassCastException here.
        Map map = mDatas.get(position);
		holder.wd_yw.setText((CharSequence) map.get("wdname"));
        holder.persons.setText((CharSequence)map.get("persons"));
        holder.distance.setText((CharSequence)map.get("distance"));
		return convertView;
	}

}
