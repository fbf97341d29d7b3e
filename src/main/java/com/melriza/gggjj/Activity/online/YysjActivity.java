/*
 * Shows the available time slots for one chosen appointment business, branch and date, and
 * forwards the slot the user taps to YyqrActivity. initParams reads the business, branch, date and
 * count from the launching Intent, shows three of them in the header text views, and calls
 * getYysj, which sends a GET through xUtils to the gateway. A successful reply is parsed into
 * list, and handler then makes the lv container visible and binds list to a YysjAdapter on
 * mListView. The item click listener reads list by row position, so it relies on list being the
 * same data the adapter shows.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.YysjAdapter;
import com.melriza.gggjj.Bean.YysjListBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class YysjActivity extends BaseActivity {
    private static String TAG = YysjActivity.class.getSimpleName();
    private TextView tv_ywlx;
    private TextView tv_yywd;
    private TextView tv_yyrq;
    private ListView mListView;
    private LinearLayout lv;
    /**
     * Filled only by a successful getYysj reply and null until then; row positions in mListView
     * index straight into it.
     */
    private List<YysjListBean> list;
    private YysjAdapter mAdapter;
    private String appobusiname;
    private String appobusiid;
    private String appobranchname;
    private String appobranchid;
    private String appodate;
    private String appocnt;
    /**
     * Business type code sent with every request from this screen; initParams sets it before
     * getYysj builds the params from it.
     */
    private String buzType;
    private ProgressHUD mProgressHUD;

    @Override
    protected int getLayout() {
        return R.layout.activity_yysj;
    }

    @Override
    protected void findView() {
        tv_ywlx = (TextView) findViewById(R.id.tv_ywlx);
        tv_yywd = (TextView) findViewById(R.id.tv_yywd);
        tv_yyrq = (TextView) findViewById(R.id.tv_yyrq);
        mListView = (ListView) findViewById(R.id.listview_common);
        lv = (LinearLayout) findViewById(R.id.lv);
    }

    /**
     * Uses the views looked up in findView, so findView must have run first; getYysj starts here
     * before the click listener is attached, but list is only read once a row is clicked.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        Intent intent = getIntent();
        appobusiname = intent.getStringExtra("appobusiname");
        appobusiid = intent.getStringExtra("appobusiid");
        appobranchname = intent.getStringExtra("appobranchname");
        appobranchid = intent.getStringExtra("appobranchid");
        appodate = intent.getStringExtra("appodate");
        appocnt = intent.getStringExtra("appocnt");
        buzType = "5341";
        tv_ywlx.setText(appobusiname);
        tv_yywd.setText(appobranchname);
        tv_yyrq.setText(appodate);
        getYysj();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View view, int position, long arg3) {
                Intent intent = new Intent(YysjActivity.this, YyqrActivity.class);
                intent.putExtra("appobranchname", appobranchname);
                intent.putExtra("appobranchid", appobranchid);
                intent.putExtra("appodate", appodate);
                intent.putExtra("appocnt", appocnt);
                intent.putExtra("appobusiid", appobusiid);
                intent.putExtra("appobusiname", appobusiname);
                // The tapped position picks the bean from list, e.g. position 2 sends the third
                // slot's appotpldetailid and timeinterval along with the values this screen itself
                // received.
                intent.putExtra("appotpldetailid", list.get(position).getAppotpldetailid());
                intent.putExtra("timeinterval", list.get(position).getTimeinterval());
                startActivity(intent);
            }
        });
    }

    /**
     * Built without a Looper, so handleMessage runs on the thread that created the activity, where
     * views may be changed; only message code 1 is handled, which getYysj sends after list has
     * been filled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lv.setVisibility(View.VISIBLE);
                // A new adapter is made on each successful load, so mAdapter always wraps the list
                // from the latest reply.
                mAdapter = new YysjAdapter(YysjActivity.this, list);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    //预约时间获取
    public void getYysj() {
        // Shown as not cancelable and with no cancel listener, so the user waits until one of the
        // callbacks below dismisses it.
        mProgressHUD=ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams(buzType, "https://wx.housingfund.example/miapp/app00077501.A0610/gateway");
        params.addBodyParameter("appobusiid", appobusiid);
        params.addBodyParameter("appobranchid", appobranchid);
        params.addBodyParameter("appodate", appodate);
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by the exception's text: a connect failure, a socket
                // timeout or any text containing 404 each get their own dialog; any other error
                // shows no dialog here and only goes to the base callback.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YysjActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YysjActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YysjActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after success or error, so the progress indicator is dismissed
                // here even on a path where no branch above did it.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // Expects a JSON object with string fields recode and msg; msg is what the user
                // sees on both non-success branches.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String retcode = jsonObject.get("recode").getAsString();
                String msg = jsonObject.get("msg").getAsString();

                if (retcode.equals("000000")) {
                    mProgressHUD.dismiss();
                    Gson gson = new Gson();
                    // The result field is read as an array of YysjListBean; binding is left to the
                    // handler rather than done here.
                    list = gson.fromJson(jsonObject.get("result"), new TypeToken<ArrayList<YysjListBean>>() {
                    }.getType());
                    Log.i("TAG", "asd==" + list.size());
                    handler.sendEmptyMessage(1);
                } else if(retcode.equals("299998")){
                    mProgressHUD.dismiss();
                    showTimeoutDialog(YysjActivity.this,msg);
                }else {
                    mProgressHUD.dismiss();
                    showMsgDialog(YysjActivity.this, msg);
                }
                super.onSuccess(result);
            }
        });
    }
}
