/*
 * Reads an area name, a query type and an optional query value and outlet name from the launching
 * intent, then shows results in one ListView. findView binds mListView, and initParams sets the
 * title, reads the extras, attaches an item-click listener and calls selectHttpRequest, which
 * branches on the query type. findView has to run before initParams, or mListView is still null
 * when the listener is attached.
 */
package com.melriza.gggjj.frombs;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

public class AreaActivity extends BaseActivity {
    private String selectType;//查询类型
    private String selectValue;//查询时的名称
    private String websiteName;//查询网点类型
    /**
     * 网点类型
     */
    private String websiteType = "2";
    /**
     * websiteType starts as "2" and nothing in this class changes it.
     */
    private String areaName; // 区域名称
    private ListView mListView;
    public static final String TAG = "AreaActivity";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        setTitle("贷款楼盘查询");
        Intent it = getIntent();
        areaName = it.getStringExtra("areaName");
        selectType = it.getStringExtra("selectType");
        // selectValue and websiteName stay null when the intent lacks these extras, while areaName
        // and selectType are read unconditionally.
        if (it.hasExtra("selectValue"))
            selectValue = it.getStringExtra("selectValue");
        if (it.hasExtra("websiteName"))
            websiteName = it.getStringExtra("websiteName");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent it = new Intent(AreaActivity.this, ContentActivity.class);
            }

        });

        selectHttpRequest();

    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listview_common);
    }

    void selectHttpRequest() {
        // selectType comes straight from the intent, so a launch without "selectType" makes this
        // equals call throw NullPointerException. Any value other than "1", "2" or "3" matches no
        // branch.
        if (selectType.equals("1")) {
        } else if (selectType.equals("2")) {
        } else if (selectType.equals("3")) {
        }
    }

    private void httpRequest(String ostr) {

    }

}
