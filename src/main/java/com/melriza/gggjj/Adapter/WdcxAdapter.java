/*
 * Lists ResultBean entries as rows, showing a name from the first ListBean and the distance from
 * the bean's map. Each row has three tappable areas: one opens a dialog to call a number, one
 * starts ContentActivity with the bean's list, content and map, and one starts MapActivity_1 with
 * a location string. The call and map actions both take the text after "://" in a fixed content
 * entry: index 1 for calling and index 3 for navigation.
 */
package com.melriza.gggjj.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.melriza.gggjj.Bean.ContentBean;
import com.melriza.gggjj.Bean.ListBean;
import com.melriza.gggjj.Bean.ResultBean;
import com.melriza.gggjj.Common.Base.MBaseAdapter;
import com.melriza.gggjj.Common.Util.MyDialog;
import com.melriza.gggjj.R;
import com.melriza.gggjj.frombs.ContentActivity;
import com.melriza.gggjj.frombs.MapActivity_1;

import java.io.Serializable;
import java.util.List;

public class WdcxAdapter extends MBaseAdapter<ResultBean> {
	/**
	 * Holds the most recent dialog so its button listeners can dismiss it; each showNoticeDialog
	 * call replaces it.
	 */
	private MyDialog dialog;
	public WdcxAdapter(Context context, List<ResultBean> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_title_arrow, parent, false);
			viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.info = convertView.findViewById(R.id.info);
            viewHolder.layout_xq=convertView.findViewById(R.id.layout_xq);
            viewHolder.layout_dianhua=convertView.findViewById(R.id.layout_dianhua);
            viewHolder.layout_daohang=convertView.findViewById(R.id.layout_daohang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The first ListBean of the bean's list supplies the row title, so getList must hold a
		// ListBean at index 0.
		viewHolder.title.setText(((ListBean) mDatas.get(position).getList().get(0)).getInfo());//网点名
        viewHolder.info.setText(mDatas.get(position).getMap().getDistance());//距离
		// All three listeners are reassigned on every bind and capture the current position, so a
		// recycled row acts on the item it now shows.
		viewHolder.layout_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] str=((ContentBean) mDatas.get(position).getContent().get(1)).getInfo().split("://");
				showNoticeDialog(str[1]);
            }
        });
        viewHolder.layout_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ContentActivity.class);
                // The casts select the Serializable putExtra overload, so the list and content
                // objects must be serializable to be carried in the intent.
                intent.putExtra("list",(Serializable)mDatas.get(position).getList());
                intent.putExtra("content",(Serializable)mDatas.get(position).getContent());
                intent.putExtra("map",mDatas.get(position).getMap());
                mContext.startActivity(intent);
            }
        });
        viewHolder.layout_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String[] str=((ContentBean) mDatas.get(position).getContent().get(3)).getInfo().split("://");
				Intent intent=new Intent(mContext,MapActivity_1.class);
				intent.putExtra("info",str[1]);
				mContext.startActivity(intent);
            }
        });
		return convertView;
	}
    private class ViewHolder {
        private TextView title,info;
        private LinearLayout layout_dianhua,layout_daohang,layout_xq;
    }
    /**
     * Shows a dialog with msg as its message. Confirming dismisses it and starts ACTION_CALL to
     * "tel:" plus msg, but only when CALL_PHONE is already granted; otherwise it just closes.
     * Cancelling or touching outside also closes it.
     */
    void showNoticeDialog(final String msg){
        dialog=new MyDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setYesOnclickListener("拨打电话", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+msg));
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				mContext.startActivity(intent);
            }
        });
        dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
