/*
 * Activity holding a ListView, the public string fields positionX and positionY, and a handler
 * that only reads msg.what. getLayout returns 0, and initParams, findView and httpRequest contain
 * no statements.
 */
package com.melriza.gggjj.frombs;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.melriza.gggjj.Common.Base.BaseActivity;

/**
 * 预约受理界面
 */
public class YYYActivity extends BaseActivity {

    public static final String TAG = "YYYActivity";

    private ListView mListView;

    /**
     * positionX and positionY are public, so other classes can set or read them directly.
     */
    public String positionX;

    public String positionY;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
        }
    };

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void findView() {
    }

    private void httpRequest(final String ostr) {
    }
}
