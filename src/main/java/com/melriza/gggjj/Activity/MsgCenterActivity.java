/*
 * Shows the message list for the userid held by BaseApp, page by page from the message gateway,
 * and opens a tapped message in MsgDetailActivity. initParams wires the list listeners and asks
 * for the first page. getFxxx sends devtoken, userid, pageNum and pageSize, parses the reply into
 * WkfBean rows, appends them to currentList and posts its index argument to mHandler. mHandler
 * then moves pagenum on and turns pull-to-load on or off, depending on whether a full page came
 * back. It builds a new DxxAdapter for index 1 and only refreshes the existing one for index 2.
 */
package com.melriza.gggjj.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melriza.gggjj.Adapter.DxxAdapter;
import com.melriza.gggjj.Bean.WkfBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.XListview.XListView;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MsgCenterActivity extends BaseActivity {
    private SharedPreferences spn_set;
    private SharedPreferences.Editor editor_set;
    private static String TAG = MsgCenterActivity.class.getSimpleName();
    private XListView mListView;
    /**
     * Rows from the latest successful reply only. onSuccess replaces this list each time, and
     * mHandler reads its size to decide whether another page exists.
     */
    private List<WkfBean> mList;

    private DxxAdapter mAdapter;
    private ProgressHUD mProgressHUD;

    private String messageType = "";
    /**
     * All rows shown so far across pages, in arrival order. Click positions index into this list,
     * and each successful reply appends to it.
     */
    private List<WkfBean> currentList = new ArrayList<>();

    /**
     * Page number sent as pageNum, starting at 1. mHandler moves it on only after a reply of 10 or
     * more rows, so a short last page leaves it where it is.
     */
    private int pagenum = 1;
    /**
     * Sent as pageSize. mHandler's full-page test compares with the literal 10, not with this
     * field.
     */
    private int pagerows = 10;
    private Boolean loadMoreFlg = true;
    @Override
    protected int getLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void findView() {
        mListView = (XListView) findViewById(R.id.activity_my_message_lv);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("消息中心");

        spn_set = this.getSharedPreferences("spn_set", Context.MODE_PRIVATE);
        editor_set = spn_set.edit();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MsgCenterActivity.this,MsgDetailActivity.class);
                // position runs one ahead of currentList, so the first message row, position 1,
                // reads currentList.get(0).
                intent.putExtra("msgid",currentList.get(position - 1).getMsgid());
                intent.putExtra("title",currentList.get(position - 1).getTitle());
                intent.putExtra("datemodified",currentList.get(position - 1).getDatemodified());
                intent.putExtra("detail",currentList.get(position - 1).getDetail());
                intent.putExtra("isread",currentList.get(position - 1).getIsread());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        getFxxx(1);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(){
                    // Resetting pagenum before the request makes the reply land as page 1. When an
                    // adapter exists, the list is emptied in place, so the same object handed to
                    // DxxAdapter is the one later pages fill. Otherwise a new list is made, since
                    // no adapter holds one yet.
                    pagenum = 1;
                    pagerows = 10;
                    if (mAdapter != null)
                    {
                        currentList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        currentList = new ArrayList<WkfBean>();
                    }
                    getFxxx(1);
                }
                @Override
                public void onLoadMore(){
                    // Uses pagenum as the last reply left it. Index 2 makes mHandler only notify
                    // the existing adapter, so a first-page reply must already have arrived.
                    getFxxx(2);
            }
        });
    }


    private void getFxxx(int index) {
        // The HUD is kept in a field, so each callback below dismisses whichever HUD the latest
        // call opened.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = NetApi.getBaseRequestParams("", "https://wx.fund.example/miapp/app00077501.A0005/gateway");
        params.addBodyParameter("devtoken", BaseApp.getInstance().getDevtoken());
        params.addBodyParameter("userid", BaseApp.getInstance().getUserId_2());
        params.addBodyParameter("pageNum",pagenum + "");
        params.addBodyParameter("pageSize",pagerows + "");

        Log.i(TAG, "消息中心消息列表===" + params.getUri());

        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection and timeout failures, recognised by the exception's text,
                // dismiss the HUD and show a dialog here. Other errors go straight to the base
                // callback, and onFinished dismisses the HUD in every case.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgCenterActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(MsgCenterActivity.this, "请求服务器超时!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
                // Ends both pull animations whatever the outcome, since onRefresh or onLoadMore
                // may have started either one.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "result===" + result);
                mList = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without recode is reported as a failed request. recode 000000 with a
                    // result array is the only path that adds rows and notifies mHandler. 000000
                    // without a result array does nothing further.
                    if (json.has("recode")) {
                        String code = json.getString("recode");
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        if (code.equals("000000")) {
                            if (json.has("result")) {
                                mProgressHUD.dismiss();
                                JSONArray jsonArray = json.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    WkfBean bean = new WkfBean();
                                    if (jsonObject.has("msgid")) {
                                        bean.setMsgid(jsonObject.getString("msgid"));
                                    }
                                    if (jsonObject.has("title")) {
                                        bean.setTitle(jsonObject.getString("title"));
                                    }
                                    if (jsonObject.has("detail")) {
                                        bean.setDetail(jsonObject.getString("detail"));
                                    }
                                    if (jsonObject.has("pusMessageType")) {
                                        bean.setPusMessageType(jsonObject.getString("pusMessageType"));
                                    }
                                    if (jsonObject.has("datemodified")) {
                                        bean.setDatemodified(jsonObject.getString("datemodified"));
                                    }
                                    mList.add(bean);
                                }
                                Log.i(TAG,"mList===" + mList.size());
                                // Appending before the post ensures currentList already holds the
                                // new page when mHandler rebuilds or notifies the adapter.
                                currentList.addAll(mList);
                                Message message = new Message();
                                message.what = index;
                                mHandler.sendMessage(message);
                            }
                        }else if (code.equals("100001")) {
                            mProgressHUD.dismiss();
                            showTimeoutDialog(MsgCenterActivity.this,msg);
                        }else if (code.equals("180001")) {
                            mProgressHUD.dismiss();
                            showMsgDialog(MsgCenterActivity.this,"暂时没有新的短消息");
                        }
                        else {
                            mProgressHUD.dismiss();
                            showMsgDialog(MsgCenterActivity.this, msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(MsgCenterActivity.this, "网络请求失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: with pagenum 1, a reply of 10 rows sets pagenum to 2 and enables
                    // load-more. A following reply of 4 rows leaves pagenum at 2 and disables it.
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // Every first-page reply, including one after a refresh, gets a new adapter
                    // over currentList.
                    mAdapter = new DxxAdapter(MsgCenterActivity.this, currentList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // Relies on the adapter built by an earlier index-1 reply. The new rows were
                    // already appended to currentList in onSuccess.
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
