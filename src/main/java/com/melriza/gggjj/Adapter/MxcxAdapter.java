/*
 * Shows one row per ListCommonBean and builds each row's contents at runtime, not from fixed
 * views. The inflated item_gjjmx_list supplies a container, and each getView call empties it and
 * adds one horizontal line per inner entry, with the title on the left and the info on the right.
 * The holder caches only that container, so the line views are created anew on every call.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.R;

import java.util.List;

public class MxcxAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private Context mContext;

	private LayoutInflater mInflater;

	private List<ListCommonBean> mList;

	public MxcxAdapter(Context context, List<ListCommonBean> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);

		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_gjjmx_list,
					null);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs the entry count under a tag built from the position, e.g. tag "3alllist" for
		// position 3.
		Log.i(position+"alllist", mList.get(position).getList().size()+"");
		// A recycled row still holds the lines of its previous item; without this call the new
		// lines would be appended after them.
		holder.layout.removeAllViews();
		for(int i=0;i<mList.get(position).getList().size();i++){
			LinearLayout linearLayout =new LinearLayout(mContext);
			linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainWhite));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView text1 = new TextView(mContext);
			text1.setText(mList.get(position).getList().get(i).getTitle());
			text1.setGravity(Gravity.LEFT);
			// setTextSize(float) takes scaled pixels, so this is 18 sp.
			text1.setTextSize(18);
			text1.setTextColor(mContext.getResources().getColor(R.color.black));
			TextView text2 = new TextView(mContext);
			text2.setText(mList.get(position).getList().get(i).getInfo());
			text2.setGravity(Gravity.RIGHT);
			text2.setTextSize(18);
			text2.setTextColor(mContext.getResources().getColor(R.color.black));
			// Width 0 with weight 1.0 on both texts makes them split the line's width evenly,
			// however long each string is.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);  // 注意这里也可以是区域LayoutParams.FILL_PARENT
			// Margins are in pixels, so two stacked lines leave 10 + 10 = 20 px between their
			// texts.
			lp.setMargins(0, 10, 0, 10);
			text1.setLayoutParams(lp);
			text2.setLayoutParams(lp);
			linearLayout.addView(text1);
			linearLayout.addView(text2);
			holder.layout.addView(linearLayout);
		}
		return convertView;
	}

	static class ViewHolder {

		LinearLayout layout;
	}
}
