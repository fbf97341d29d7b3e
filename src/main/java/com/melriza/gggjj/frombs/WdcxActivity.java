/*
 * Screen with a search box, a search button, a clear icon, a preferences handle and a handler that
 * only reads msg.what. getLayout returns 0, and initParams, areaRequest and findView contain no
 * statements.
 */
package com.melriza.gggjj.frombs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melriza.gggjj.Common.Base.BaseActivity;

/**
 * 网点查询界面
 */
public class WdcxActivity extends BaseActivity {
    private int titleId; // 标题ID
    /**
     * Defaults to "3", one of the three values that AreaActivity.selectHttpRequest branches on.
     */
    private String selectType = "3";

    private EditText etSearch;
    private Button btnSearch;
    private ImageView ivDeleteText;

    public static final String TAG = "WdcxActivity";

    public SharedPreferences spn_set;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
        }
    };
    /**
     * The area name starts empty rather than null.
     */
    private String areaName = "";


    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initParams() {
    }

    private void areaRequest(String access_sn) {

    }



    @Override
    protected void findView() {

    }

}
