/*
 * Follow-up screen that PdlhActivity opens with a QueueInfoBean under the extra "bean". It uses
 * the shared list layout, shows the back and forward buttons with the same queue title, and
 * declares fields for the queue details.
 */
package com.melriza.gggjj.frombs;

import android.widget.Button;
import android.widget.TextView;

import com.melriza.gggjj.Bean.QueueInfoBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

public class PdlhCompleteActivity extends BaseActivity {

	private Button complete, update;
	private TextView centername;
	private TextView ywlx;
	private TextView num;
	private TextView personnums;
	private TextView state;
	private TextView tips;
	private TextView date;
	private QueueInfoBean bean;
	private final String TAG = "PdlhCompleteActivity";

	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}

	@Override
	protected void initParams() {
		// The back and forward buttons and the title match PdlhActivity, so the two screens look
		// alike.
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.pdqh);
	}

	@Override
	protected void findView() {

	}


}
