/*
 * Shows the detail records of one fund account for the date range and account passed in the
 * Intent. The first load, a pull-to-refresh and the query button each reset the paging counters
 * and the accumulated list, then call getGjjMx. getGjjMx sends a JSON query with xUtils and parses
 * a successful reply with Gson into rows. It appends those rows to mAllList and posts a message
 * whose type is the reFlg argument. The Handler then rebinds the list, sets whether pull-to-load
 * is enabled, and ends the refresh animation.
 */
package com.melriza.gggjj.Activity.gjj;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.MxcxAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.XListview.XListView;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * description:公积金明细查询(二级界面)
 */
public class GjjMxsubActivity extends BaseActivity {
    private static String TAG = "GjjMxActivity";
    private String curday;
    private String grzh;
    private JSONObject ybmsg;

    private ProgressHUD mProgressHUD;
    private XListView mxListView;
    private MxcxAdapter mAdapter;
    /**
     * Holds every row received since the last reset and is the list the adapter shows. Resets
     * clear it in place so that a bound adapter sees the change.
     */
    private List<ListCommonBean> mAllList = new ArrayList<>();//总集合
    /**
     * Holds only the rows from the latest reply and is replaced on every success. The Handler
     * reads its size to decide whether more pages may exist.
     */
    private List<ListCommonBean> mList;
    /**
     * Both counters advance by 10 after each full page, so 1/10 becomes 11/20. Query and refresh
     * set them back to 1 and 10, and neither is added to the request.
     */
    private int pagenum = 1;
    private int pagerows = 10;
    private Boolean loadMoreFlg = true;
    private String default_startday;

    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gjjmx_bt_cx:
                    pagenum = 1;
                    pagerows = 10;
                    // Once an adapter exists, the list is cleared in place and the adapter
                    // notified, so the view empties at once. Before that, nothing is bound and a
                    // fresh list is enough.
                    if (mAdapter != null) {
                        mAllList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAllList = new ArrayList<ListCommonBean>();
                    }
                    getGjjMx(1);
                    break;
            }
        }
    };


    /**
     * Created as a field while the activity is built, so it runs on the main thread. Type 1 treats
     * a reply of 10 or more rows as a full page: it enables pull-to-load and advances the
     * counters. With 7 rows, load-more is switched off instead. Type 2 only switches load-more off
     * and refreshes the existing adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 10;
                        pagerows = pagerows + 10;
                        loadMoreFlg = true;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mxListView.setPullLoadEnable(loadMoreFlg);
                    }
                    // A new adapter is built over mAllList on every type-1 message, rather than
                    // reusing the old one.
                    mAdapter = new MxcxAdapter(GjjMxsubActivity.this, mAllList);
                    mxListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mxListView.stopRefresh();
                    break;
                case 2:
                    loadMoreFlg = false;
                    mxListView.setPullLoadEnable(loadMoreFlg);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("公积金明细查询");
        // The start date becomes the query's begdate, and the end date and account fill enddate
        // and grzh. These must be read before the first getGjjMx call, which also uses mxListView
        // as set by findView.
        default_startday = getIntent().getStringExtra("startdate");
        curday = getIntent().getStringExtra("enddate");
        grzh = getIntent().getStringExtra("grzh");
        getGjjMx(1);
        //实现上拉加载下拉刷新功能
        mxListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pagenum = 1;
                pagerows = 10;
                if (mAdapter != null) {
                    mAllList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAllList = new ArrayList<ListCommonBean>();
                }
                getGjjMx(1);
            }

            @Override
            public void onLoadMore() {
                // Pulling up requests no further page; it only turns the load-more footer off.
                loadMoreFlg = false;
                mxListView.setPullLoadEnable(loadMoreFlg);
            }
        });
    }

    @Override
    protected void findView() {
        mxListView = (XListView) findViewById(R.id.gjjmx_lv);
        // Load-more stays off until the first full page arrives.
        mxListView.setPullLoadEnable(false);
        mxListView.setPullRefreshEnable(true);
    }

    /**
     * 设置布局文件
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_gjjmxsub;
    }

    /**
     * 获取公积金明细信息
     */
    public void getGjjMx(final int reFlg) {
        try {
            // The query object is rebuilt on each call. It is sent as the body parameter
            // ybmapMessage of a GET request that netapi.getGgParams builds from the given code and
            // gateway URL.
            ybmsg = new JSONObject();
            ybmsg.put("grzh", grzh);
            ybmsg.put("begdate", default_startday);
            ybmsg.put("enddate", curday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProgressHUD = ProgressHUD.show(GjjMxsubActivity.this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5002", "https://wx.fund-portal.example/miapp/app00077501.A0302/gateway");
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are matched on their text. Other errors leave the progress dialog for
                // onFinished to close.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxsubActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxsubActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjMxsubActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or error, so the progress dialog is closed on every
                // path.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "result===" + result);
                mList = new ArrayList<ListCommonBean>();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A reply without a recode key shows no dialog and does not stop the refresh
                    // animation.
                    if (resultObject.has("recode")) {
                        String recode = resultObject.getString("recode");
                        String msg = null;
                        if (resultObject.has("msg")) {
                            msg = resultObject.getString("msg");
                        }
                        // 000000 means success, 299998 opens the timeout dialog with the server's
                        // msg, and any other code shows that msg.
                        if (recode.equals("000000")) {
                            mProgressHUD.dismiss();
                            if (resultObject.has("data")) {
                                JsonParser parser = new JsonParser();
                                // data holds a JSON array as a string, and each element is itself
                                // an array of CommonBean. Each inner array becomes one
                                // ListCommonBean row, so [[a,b],[c]] gives two rows.
                                JsonArray jsonArray = parser.parse(resultObject.getString("data")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                List<CommonBean> cbList = null;
                                for (JsonElement element : jsonArray) {
                                    cbList = gson.fromJson(element, new TypeToken<List<CommonBean>>() {
                                    }.getType());
                                    ListCommonBean mListCommonBean = new ListCommonBean();
                                    mListCommonBean.setList(cbList);
                                    mList.add(mListCommonBean);
                                }
                                Log.i(TAG, "mlist==" + mList.size());
                                // An empty reply still shows the notice, appends nothing and posts
                                // the message, so the Handler turns load-more off.
                                if (mList.size() == 0) {
                                    showMsgDialog(GjjMxsubActivity.this, "暂无信息");
                                }
                                mAllList.addAll(mList);
                                Log.i(TAG, "mAllList==" + mAllList.size());
                                Message msgtwo = new Message();
                                msgtwo.what = reFlg;
                                handler.sendMessage(msgtwo);
                            } else {
                                // The Handler is not reached on this path, so the refresh
                                // animation must be stopped here.
                                mxListView.stopRefresh();
                                showMsgDialog(GjjMxsubActivity.this, "网络请求失败！");
                            }
                        } else if (recode.equals("299998")) {
                            mProgressHUD.dismiss();
                            mxListView.stopRefresh();
                            showTimeoutDialog(GjjMxsubActivity.this, msg);
                        } else {
                            mProgressHUD.dismiss();
                            mxListView.stopRefresh();
                            showMsgDialog(GjjMxsubActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mxListView.stopRefresh();
                    showMsgDialog(GjjMxsubActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });
    }
}
