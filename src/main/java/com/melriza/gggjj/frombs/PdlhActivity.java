/*
 * Queue-ticket screen that shows the back and forward buttons and the queue title on the shared
 * list layout. When its handler receives a message with what == 1, it opens PdlhCompleteActivity
 * and passes queueinfobean as the extra "bean". It also offers a static helper that formats
 * today's date.
 */
package com.melriza.gggjj.frombs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.gggjj.Bean.QueueInfoBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PdlhActivity extends BaseActivity implements View.OnClickListener {
	private String tip;//提示
	private Button commit;//点击进入排队
	private TextView centername;
	private TextView ywlx;
	private TextView tips;
	private TextView date;
	private QueueInfoBean queueinfobean;

	private String jobid;
	private String jobname;
	private String curdate;
	private final static String TAG = "PdqhActivity";
	private String websitecode;
	private String websitename;


	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is acted on. Whatever queueinfobean holds at that moment is
			// serialized into the intent.
			if (msg.what == 1) {
				Intent intent = new Intent(PdlhActivity.this, PdlhCompleteActivity.class);
				intent.putExtra("bean", queueinfobean);
				startActivity(intent);
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.pdqh);
	}

	@Override
	protected void findView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Formats the current device time in the default time zone with the pattern yyyy-MM-dd: a
	 * four-digit year, then a zero-padded month and day, joined by hyphens. A new formatter is
	 * built per call, and since SimpleDateFormat instances are not thread-safe, this avoids
	 * sharing one across threads.
	 */
	public static String getStringDateShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	class MyturnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

}
