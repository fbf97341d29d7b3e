/*
 * Binds QueueDetailBean entries to rows of item_wdph, showing the ticket number, website name,
 * ticket time, job name and wait number. Views are found once per inflated row and kept in a
 * ViewHolder tag. An OnUpdateListener can be stored through setOnUpdateListener.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.QueueDetailBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class WdpdAdapter extends MBaseAdapter<QueueDetailBean> {
	OnUpdateListener updatelistener;

	public interface OnUpdateListener {
		void getUpdate(int position);
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		updatelistener = onUpdateListener;
	}

	public WdpdAdapter(Context mContext, List<QueueDetailBean> beans) {
		super(mContext, beans);
	}

	class ViewHolder {
		RelativeLayout toplayout;
		TextView wdmc;
		TextView blyw;
		TextView dqzt;
		TextView personnums;
		TextView centername;
		TextView time;
		Button update;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is copied into view, so a recycled row is rebound instead of inflated again.
		View view = convertView;
		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_wdph, null);
			holder.toplayout = (RelativeLayout) view.findViewById(R.id.layout_top);
			holder.wdmc = (TextView) view.findViewById(R.id.item_wdpd_name);
			holder.time = (TextView) view.findViewById(R.id.item_wdpd_time);
			holder.blyw = (TextView) view.findViewById(R.id.wdpd_blyw);
			holder.centername = (TextView) view.findViewById(R.id.wdpd_centername);
			holder.dqzt = (TextView) view.findViewById(R.id.wdpd_dqzt);
			holder.personnums = (TextView) view.findViewById(R.id.wdpd_num);
			holder.update = (Button) view.findViewById(R.id.wdpd_btn_update);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getStatus is compared with equals, so a null status throws NullPointerException before
		// any text is bound.
		if (mDatas.get(position).getStatus().equals("01")) {
		} else if (mDatas.get(position).getStatus().equals("02")) {
		} else if (mDatas.get(position).getStatus().equals("03")) {
		}
		// The centername view receives the ticket number, not a center name.
		holder.centername.setText(mDatas.get(position).getTicketNo());//排队号
		holder.wdmc.setText(mDatas.get(position).getWebsitename());
		holder.time.setText(mDatas.get(position).getGettickettime());
		holder.blyw.setText(mDatas.get(position).getJobname());
		holder.personnums.setText(mDatas.get(position).getWaitno());
		return view;
	}
}
