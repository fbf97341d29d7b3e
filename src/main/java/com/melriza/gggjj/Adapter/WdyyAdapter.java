/*
 * Binds WdyyBean entries to item_wdyy rows that show the number, site, job, date, time and state
 * texts. Row actions are reported through OnShowLargeQCRListener.showLarge with a flag and the
 * position: flag 1 comes from the cancel button and flag 2 from the QR image. The listener must be
 * set with setEwmClickListener before either is tapped, since both clicks call it directly.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Bean.WdyyBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.R;

import java.util.List;

public class WdyyAdapter extends MBaseAdapter<WdyyBean> {
	private OnShowLargeQCRListener listener;
	public void setEwmClickListener(OnShowLargeQCRListener listener) {
		this.listener = listener;
	}
	public WdyyAdapter(Context context, List<WdyyBean> mDatas) {
		super(context, mDatas);
	}

	static class ViewHolder {
		TextView yybh, yywd, yyyw, yyrq, yysj, state;
		ImageView ewm;
		Button cancel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_wdyy, null);
			holder = new ViewHolder();
			holder.yybh = (TextView) convertView.findViewById(R.id.item_wdyy_yybh);
			holder.yywd = (TextView) convertView.findViewById(R.id.item_wdyy_yywd);
			holder.yyyw = (TextView) convertView.findViewById(R.id.item_wdyy_yyyw);
			holder.yyrq = (TextView) convertView.findViewById(R.id.item_wdyy_yyrq);
			holder.yysj = (TextView) convertView.findViewById(R.id.item_wdyy_yysj);
			holder.state = (TextView) convertView.findViewById(R.id.item_wdyy_state);
			holder.ewm = (ImageView) convertView.findViewById(R.id.item_wdyy_ewm);
			holder.cancel = (Button) convertView.findViewById(R.id.item_wdyy_btn_cancle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WdyyBean bean = mDatas.get(position);
		holder.yybh.setText(bean.getYybh());
		holder.yyyw.setText(bean.getYyyw());
		holder.yywd.setText(bean.getYywd());
		holder.yyrq.setText(bean.getYyrq());
		holder.yysj.setText(bean.getYysj());
		holder.state.setText(bean.getState());

		// Only the state "待办理" enables the button, with the text "取消预约" and a cancel listener. Any
		// other state disables the button and shows the state itself, so a listener left from a
		// recycled row cannot fire while the button is disabled.
		if ("待办理".equals(bean.getState())) {
			holder.cancel.setText("取消预约");
			holder.cancel.setEnabled(true);
			holder.cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.showLarge(1, position);
				}
			});
		} else {
			holder.cancel.setText(bean.getState());
			holder.cancel.setEnabled(false);
		}
		String imgurl=bean.getImgurl();
		// A QR click listener is attached only when the image URL is neither null nor empty.
		if(imgurl!=null&&!"".equals(imgurl)) {
			holder.ewm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.showLarge(2, position);
				}
			});
		} else {
			// recycled rows must not keep another item's QR code listener
			holder.ewm.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * The flag tells the receiver which action fired: 1 for the cancel button and 2 for the QR
	 * image.
	 */
	public interface OnShowLargeQCRListener {
		void showLarge(int flag, int position);
	}

}
