/*
 * Fragment built on BaseFragment, whose findView hook takes a View argument. It holds a ListView
 * and a handler that only reads msg.what, and getLayout returns 0. initParams, findView,
 * postRequest and updateRequest contain no statements.
 */
package com.melriza.gggjj.frombs;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.melriza.gggjj.Common.Base.BaseFragment;

/**
 * 我的排队界面
 */

public class WdpdFragment extends BaseFragment {

    private static final String TAG = "WdpdFragment";
    private ListView mlistview;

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
    protected void findView(View view) {
    }

    private void postRequest(String access_sn) {

    }

    /**
     * Takes a list position along with the access string.
     */
    private void updateRequest(final String access_sn, final int position) {

    }


}
