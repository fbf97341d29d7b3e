/*
 * Turns a list of ZxzxBean messages into chat rows for a list view. getView builds each row from
 * an incoming or outgoing layout. It then shows either HTML text or a picture loaded by Picasso. A
 * date header appears when the row's time is later than the previous row's by year, month, day or
 * hour, or by more than two minutes within the same hour. Picture taps go to the listener given at
 * construction.
 */
package com.melriza.gggjj.Adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.gggjj.Bean.ZxzxBean;
import com.melriza.gggjj.Common.Util.OnImageViewClickListener;
import com.melriza.gggjj.Common.Util.Utils;
import com.melriza.gggjj.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class ZxzxAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<ZxzxBean> mList;
	/**
	 * Holds the most recently started loading animation; each picture row overwrites it.
	 */
	private AnimationDrawable anim;
	private Context mContext;
	private OnImageViewClickListener mImgViewClickListener;

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public ZxzxAdapter(Context context,List<ZxzxBean> list,OnImageViewClickListener listener) {
		this.mContext=context;
		this.mList=list;
		this.mInflater=LayoutInflater.from(mContext);
		this.mImgViewClickListener=listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Any msgfrom other than exactly "IN", including null, gets the outgoing layout.
		if ("IN".equals(mList.get(position).getMsgfrom())){
			view=mInflater.inflate(R.layout.formclient_chat_in, null);
		}else{
			view=mInflater.inflate(R.layout.formclient_chat_out, null);
		}
		TextView dateView=(TextView)view.findViewById(R.id.formclient_row_date);
		final TextView msgView=(TextView)view.findViewById(R.id.formclient_row_msg);
		final ImageView imgView=(ImageView)view.findViewById(R.id.formclient_img_photo);
		// Reads the message at click time and passes 1 with that string to the listener; for
		// picture rows it is the same value Picasso loads below.
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgViewClickListener.onImageViewClick(1,mList.get(position).getMsg());
			}
		});
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.linearlayout_date);
		// Row 0 skips the comparison, so its header keeps the layout's own visibility. Both dates
		// need at least 16 characters or substring throws.
		if(position>0){
			Calendar current_calendar=Utils.strToZxzxCalendar(mList.get(position).getDate().substring(0, 16));
			Calendar former_calendar=Utils.strToZxzxCalendar(mList.get(position-1).getDate().substring(0, 16));
			// Fields are compared from year down to hour, and the header shows when the current
			// row is later at the first field that differs. Within one hour the minutes must
			// differ by more than 2: 10:05 after 10:02 shows it, and 10:04 hides it. An earlier
			// time ends in GONE.
			if(current_calendar.get(Calendar.YEAR)>former_calendar.get(Calendar.YEAR)){
				layout.setVisibility(View.VISIBLE);
			}else if(current_calendar.get(Calendar.YEAR)==former_calendar.get(Calendar.YEAR)
					&&current_calendar.get(Calendar.MONTH)>former_calendar.get(Calendar.MONTH)){
				layout.setVisibility(View.VISIBLE);
			}else if(current_calendar.get(Calendar.YEAR)==former_calendar.get(Calendar.YEAR)
					&&current_calendar.get(Calendar.MONTH)==former_calendar.get(Calendar.MONTH)
					&&current_calendar.get(Calendar.DAY_OF_MONTH)>former_calendar.get(Calendar.DAY_OF_MONTH)){
				layout.setVisibility(View.VISIBLE);
			}else if(current_calendar.get(Calendar.YEAR)==former_calendar.get(Calendar.YEAR)
					&&current_calendar.get(Calendar.MONTH)==former_calendar.get(Calendar.MONTH)
					&&current_calendar.get(Calendar.DAY_OF_MONTH)==former_calendar.get(Calendar.DAY_OF_MONTH)
					&&current_calendar.get(Calendar.HOUR_OF_DAY)>former_calendar.get(Calendar.HOUR_OF_DAY)){
				layout.setVisibility(View.VISIBLE);
			}else if(current_calendar.get(Calendar.YEAR)==former_calendar.get(Calendar.YEAR)
					&&current_calendar.get(Calendar.MONTH)==former_calendar.get(Calendar.MONTH)
					&&current_calendar.get(Calendar.DAY_OF_MONTH)==former_calendar.get(Calendar.DAY_OF_MONTH)
					&&current_calendar.get(Calendar.HOUR_OF_DAY)==former_calendar.get(Calendar.HOUR_OF_DAY)
					&&(current_calendar.get(Calendar.MINUTE)-former_calendar.get(Calendar.MINUTE)>2)){
				layout.setVisibility(View.VISIBLE);
			}else{
				layout.setVisibility(View.GONE);
			}
		}
		dateView.setText(mList.get(position).getDate().substring(0, 16));
		if("picture".equals(mList.get(position).getCmd())){
			msgView.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			// The cast needs the image view's background to be an AnimationDrawable in both
			// layouts; it plays while the picture loads.
			anim = (AnimationDrawable)imgView.getBackground();
			anim.start();
			Picasso.with(mContext).load(mList.get(position).getMsg()).into(imgView, new Callback() {
				@Override
				public void onSuccess() {
					// Clearing the background removes the loading animation once the image
					// arrives; onError leaves it in place.
					imgView.setBackgroundResource(0);
				}
				@Override
				public void onError() {
				}
			});
		}else{
			msgView.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);
			// Text rows render the message as HTML rather than plain text.
			msgView.setText(Html.fromHtml(mList.get(position).getMsg()));
		}
		return view;
	}
}
