package com.melriza.gggjj.Activity;

import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

/**
 * One message from the message centre: title, time and text, as MsgCenterActivity passes them in
 * the extras title, datemodified and detail.
 */
public class MsgDetailActivity extends BaseActivity {
    private TextView tv_title, tv_time, tv_detail;

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
    }

    @Override
    protected void initParams() {
        // The three texts come straight from the extras. A missing extra shows as empty text.
        showBackwardView(true);
        showForwardView(true);
        setTitle("消息详情");
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_time.setText(getIntent().getStringExtra("datemodified"));
        tv_detail.setText(getIntent().getStringExtra("detail"));
    }
}
