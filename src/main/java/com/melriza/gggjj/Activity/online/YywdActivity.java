/*
 * Lists the branches that offer one appointment business, each expandable into its dates, and
 * passes the branch and date the user picks to YysjActivity. initParams reads the business id and
 * name from the launching Intent and calls getYywd, which asks the gateway for the branches of
 * that business. A successful reply is parsed into list; handler then copies it into groupArray,
 * splits each branch's content into childArray with one inner list per group, and binds both to an
 * ExpandableAdapter. The child click listener indexes groupArray and childArray, so it relies on
 * them matching the adapter's data.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.ExpandableAdapter;
import com.melriza.gggjj.Bean.YywdListBean;
import com.melriza.gggjj.Bean.YywdSubBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class YywdActivity extends BaseActivity {
    private static String TAG = YywdActivity.class.getSimpleName();
    private TextView tv_ywlx;
    private ExpandableListView el_yywd;
    private String appobusiid;
    private String appobusiname;
    private String buzType;
    /**
     * Raw parsed reply; groupArray and childArray are rebuilt from it each time the handler runs.
     */
    private List<YywdListBean> list;
    private List<YywdListBean> groupArray;
    /**
     * childArray.get(g) holds the date entries of groupArray.get(g), so both outer lists keep the
     * same size and order.
     */
    private List<List<YywdSubBean>> childArray;
    private ExpandableAdapter mAdapter;
    private LinearLayout lv;
    private ProgressHUD mProgressHUD;

    @Override
    protected int getLayout() {
        return R.layout.activity_yywd;
    }

    @Override
    protected void findView() {
        tv_ywlx = (TextView) findViewById(R.id.tv_ywlx);
        el_yywd = (ExpandableListView) findViewById(R.id.el_yywd);
        lv = (LinearLayout) findViewById(R.id.lv);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        Intent intent = getIntent();
        appobusiid = intent.getStringExtra("appobusiid");
        appobusiname = intent.getStringExtra("appobusiname");
        tv_ywlx.setText(appobusiname);
        buzType = "5341";
        getYywd();

        el_yywd.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(YywdActivity.this, YysjActivity.class);
                // Branch fields come from the group and date and count from the child, e.g.
                // tapping the second date under the first branch reads groupArray.get(0) and
                // childArray.get(0).get(1).
                intent.putExtra("appobranchname", groupArray.get(groupPosition).getAppobranchname());
                intent.putExtra("appobranchid", groupArray.get(groupPosition).getAppobranchid());
                intent.putExtra("appodate", childArray.get(groupPosition).get(childPosition).getAppodate());
                intent.putExtra("appocnt", childArray.get(groupPosition).get(childPosition).getAppocnt());
                intent.putExtra("appobusiid", appobusiid);
                intent.putExtra("appobusiname", appobusiname);
                startActivity(intent);
                // Returning false tells the ExpandableListView the click was not consumed; the
                // next screen has already been started either way.
                return false;
            }
        });
    }

    /**
     * Built without a Looper, so it runs on the thread that created the activity; only code 1 is
     * handled, sent by getYywd after list is filled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lv.setVisibility(View.VISIBLE);
                groupArray = new ArrayList<YywdListBean>();
                childArray = new ArrayList<List<YywdSubBean>>();
                //取出groupposition的值
                groupArray.addAll(list);
                //取出childposition的值
                for (int i = 0; i < groupArray.size(); i++) {
                    List<YywdSubBean> subarr = new ArrayList<YywdSubBean>();
                    for (int j = 0; j < groupArray.get(i).getContent().size(); j++) {
                        subarr.add(groupArray.get(i).getContent().get(j));
                    }
                    childArray.add(subarr);
                }
                // A fresh adapter is made per load, so it always wraps the lists just rebuilt
                // above.
                mAdapter = new ExpandableAdapter(YywdActivity.this, groupArray, childArray);
                el_yywd.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    //预约网点
    public void getYywd() {
        // Not cancelable and with no cancel listener, so it stays up until a callback below
        // dismisses it.
        mProgressHUD=ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams(buzType, "https://wx.housingfund.example/miapp/app00077501.A0609/gateway");
        params.addBodyParameter("appobusiid", appobusiid);
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Matches on the exception's text: connect failure, socket timeout or any text
                // containing 404 each get a dialog; other errors show none and only reach the base
                // callback.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YywdActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YywdActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YywdActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the progress indicator is dismissed even when no
                // branch above did it.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String retcode = jsonObject.get("recode").getAsString();
                String msg = jsonObject.get("msg").getAsString();

                if (retcode.equals("000000")) {
                    mProgressHUD.dismiss();
                    Gson gson = new Gson();
                    // The result field is read as an array of YywdListBean, each carrying the
                    // content list that the handler turns into child rows.
                    list = gson.fromJson(jsonObject.get("result"), new TypeToken<ArrayList<YywdListBean>>() {
                    }.getType());
                    Log.i("TAG", "asd==" + list.size());
                    handler.sendEmptyMessage(1);
                } else if(retcode.equals("299998")){
                    mProgressHUD.dismiss();
                    showTimeoutDialog(YywdActivity.this,msg);
                }else {
                    mProgressHUD.dismiss();
                    showMsgDialog(YywdActivity.this, msg);
                }
                super.onSuccess(result);
            }
        });
    }
}
