/*
 * Shows a list in which each row is one ListCommonBean, whose inner entries each carry a name, a
 * title and an info string. getView inflates item_hkjh_list only when no recycled row is offered,
 * and caches its 25 TextViews in a ViewHolder kept as the row's tag. It then blanks those views,
 * walks the bean's entries and routes each one by exact name to a fixed pair of views. The
 * caller's list is stored by reference, so getCount and getView read its current contents.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.R;

import java.util.List;

public class HkjhAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// Row count is the size of the list passed to the constructor, and a null list throws
		// here; after the caller changes the list, the list view notices only once
		// notifyDataSetChanged is called.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null, so row data is reached only through mList, which getView
		// indexes directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Assigned straight from the constructor argument, so entries the caller adds or removes
	 * appear on the next getCount and getView.
	 */
	private List<ListCommonBean> mList;

	public HkjhAdapter(Context context, List<ListCommonBean> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);

		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and the 25 views are looked up once.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_hkjh_list,
					null);
			holder = new ViewHolder();
			holder.tt_dqqc = convertView.findViewById(R.id.tt_dqqc);
			holder.tt_hkrq = convertView.findViewById(R.id.tt_hkrq);
			holder.tv_hkrq = convertView.findViewById(R.id.tv_hkrq);
			holder.tt_yll = convertView.findViewById(R.id.tt_yll);
			holder.tv_yll = convertView.findViewById(R.id.tv_yll);
			holder.tt_cqje = convertView.findViewById(R.id.tt_cqje);
			holder.tv_cqje = convertView.findViewById(R.id.tv_cqje);
			holder.tt_hkje = convertView.findViewById(R.id.tt_hkje);
			holder.tv_hkje = convertView.findViewById(R.id.tv_hkje);
			holder.tt_yhbj = convertView.findViewById(R.id.tt_yhbj);
			holder.tv_yhbj = convertView.findViewById(R.id.tv_yhbj);
			holder.tt_yhlx = convertView.findViewById(R.id.tt_yhlx);
			holder.tv_yhlx = convertView.findViewById(R.id.tv_yhlx);
			holder.tt_whbj = convertView.findViewById(R.id.tt_whbj);
			holder.tv_whbj = convertView.findViewById(R.id.tv_whbj);
			holder.tt_whlx = convertView.findViewById(R.id.tt_whlx);
			holder.tv_whlx = convertView.findViewById(R.id.tv_whlx);
			holder.tt_whfx = convertView.findViewById(R.id.tt_whfx);
			holder.tv_whfx = convertView.findViewById(R.id.tv_whfx);
			holder.tt_whhj = convertView.findViewById(R.id.tt_whhj);
			holder.tv_whhj = convertView.findViewById(R.id.tv_whhj);
			holder.tt_scfxjxr = convertView.findViewById(R.id.tt_scfxjxr);
			holder.tv_scfxjxr = convertView.findViewById(R.id.tv_scfxjxr);
			holder.tt_bqzt = convertView.findViewById(R.id.tt_bqzt);
			holder.tv_bqzt = convertView.findViewById(R.id.tv_bqzt);
			// Storing the holder as the tag lets the else branch recover the same views from a
			// recycled row without repeating the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still shows its last item, so every view is cleared before this item's
		// entries fill the ones whose names it has.
		for (TextView tv : new TextView[]{holder.tt_dqqc, holder.tt_hkrq, holder.tv_hkrq, holder.tt_yll,
				holder.tv_yll, holder.tt_cqje, holder.tv_cqje, holder.tt_hkje, holder.tv_hkje, holder.tt_yhbj,
				holder.tv_yhbj, holder.tt_yhlx, holder.tv_yhlx, holder.tt_whbj, holder.tv_whbj, holder.tt_whlx,
				holder.tv_whlx, holder.tt_whfx, holder.tv_whfx, holder.tt_whhj, holder.tv_whhj,
				holder.tt_scfxjxr, holder.tv_scfxjxr, holder.tt_bqzt, holder.tv_bqzt}) {
			tv.setText("");
		}
		for(int i = 0;i<mList.get(position).getList().size();i++){
			if("dqqc".equals(mList.get(position).getList().get(i).getName())){
				// Only the info reaches tt_dqqc, with fixed text added before and after it; this
				// entry's title is not shown.
				holder.tt_dqqc.setText("第 "+mList.get(position).getList().get(i).getInfo()+" 期");
			}else if("jhhkrq".equals(mList.get(position).getList().get(i).getName())){
				// View pairs follow the layout ids, not the entry names: "jhhkrq" fills the hkrq
				// pair, "dkll" the yll pair, "cqye" the cqje pair, and "dqyhbj"/"dqyhlx" the
				// yhbj/yhlx pairs.
				holder.tt_hkrq.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_hkrq.setText(mList.get(position).getList().get(i).getInfo());
			}else if("dkll".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_yll.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_yll.setText(mList.get(position).getList().get(i).getInfo());
			}else if("cqye".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_cqje.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_cqje.setText(mList.get(position).getList().get(i).getInfo());
			}else if("hkje".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_hkje.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_hkje.setText(mList.get(position).getList().get(i).getInfo());
			}else if("dqyhbj".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_yhbj.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_yhbj.setText(mList.get(position).getList().get(i).getInfo());
			}else if("dqyhlx".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_yhlx.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_yhlx.setText(mList.get(position).getList().get(i).getInfo());
			}else if("whbj".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_whbj.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_whbj.setText(mList.get(position).getList().get(i).getInfo());
			}else if("whlx".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_whlx.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_whlx.setText(mList.get(position).getList().get(i).getInfo());
			}else if("whfx".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_whfx.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_whfx.setText(mList.get(position).getList().get(i).getInfo());
			}else if("whhj".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_whhj.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_whhj.setText(mList.get(position).getList().get(i).getInfo());
			}else if("scfxjxr".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_scfxjxr.setText(mList.get(position).getList().get(i).getTitle());
				holder.tv_scfxjxr.setText(mList.get(position).getList().get(i).getInfo());
			}else if("bqzt".equals(mList.get(position).getList().get(i).getName())){
				holder.tt_bqzt.setText(mList.get(position).getList().get(i).getTitle());
				// This is the last name handled, so a row whose bean lacks one of these names
				// shows empty text in that pair.
				holder.tv_bqzt.setText(mList.get(position).getList().get(i).getInfo());
			}
		}
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row: each tt_ view takes an entry's title and
	 * its tv_ partner the info, except tt_dqqc, which has no partner and takes the info.
	 */
	static class ViewHolder {

		TextView tt_dqqc;
		TextView tt_hkrq;
		TextView tv_hkrq;
		TextView tt_yll;
		TextView tv_yll;
		TextView tt_cqje;
		TextView tv_cqje;
		TextView tt_hkje;
		TextView tv_hkje;
		TextView tt_yhbj;
		TextView tv_yhbj;
		TextView tt_yhlx;
		TextView tv_yhlx;
		TextView tt_whbj;
		TextView tv_whbj;
		TextView tt_whlx;
		TextView tv_whlx;
		TextView tt_whfx;
		TextView tv_whfx;
		TextView tt_whhj;
		TextView tv_whhj;
		TextView tt_scfxjxr;
		TextView tv_scfxjxr;
		TextView tt_bqzt;
		TextView tv_bqzt;

	}
}
