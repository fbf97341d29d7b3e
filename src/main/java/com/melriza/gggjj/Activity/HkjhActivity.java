/*
 * Fetches a loan repayment schedule from the gateway and lists it, using the contract number and
 * date range passed in the launching Intent. initParams reads the extras, builds the JSON request
 * body with only the contract number encrypted, and calls getLoanHkjh straight away. getLoanHkjh
 * shows a progress HUD and sends an xUtils GET. On success, each element of the "result" array
 * becomes one row, the rows are appended to mAllList, and a message with what=1 tells the handler
 * to bind them to the ListView and close the HUD. Every failure branch closes the HUD itself and
 * shows a dialog instead.
 */
package com.melriza.gggjj.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.HkjhAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HkjhActivity extends BaseActivity {
    private ListView hkjh;
    private String TAG = "HkjhActivity";
    private String starttime;
    private String endtime;
    private String jkhth;
    /**
     * Rows bound to the list. Each successful response is appended here, and nothing in this class
     * clears it.
     */
    private List<ListCommonBean> mAllList = new ArrayList<>();
    /**
     * Rows parsed from the latest response only; onSuccess recreates it on each call.
     */
    private List<ListCommonBean> mList;
    private JSONObject ybmsg;
    /**
     * 进度条
     */
    private ProgressHUD mProgressHUD;
    private HkjhAdapter mAdapter;
    /**
     * Built without a Looper argument, so it runs on the thread that created the activity. Message
     * 1 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new adapter over the whole mAllList is created on each message, so the list
                // always shows every row collected so far.
                mAdapter = new HkjhAdapter(HkjhActivity.this, mAllList);
                hkjh.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mProgressHUD.dismiss();
            }
        }
    };

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("还款计划查询");
        Intent intent = getIntent();
        starttime = intent.getStringExtra("starttime");//默认起始时间
        endtime = intent.getStringExtra("endtime");//默认结束时间
        jkhth = intent.getStringExtra("jkhth");

        try {
            ybmsg = new JSONObject();
            // If put throws, ybmsg may be only partly filled, and getLoanHkjh still sends it.
            ybmsg.put("jkhtbh", BaseApp.getInstance().aes.encrypt(jkhth));
            ybmsg.put("begdate", starttime);//起始日期
            ybmsg.put("enddate", endtime);//结束日期
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getLoanHkjh();
    }

    @Override
    protected void findView() {
        hkjh = (ListView) findViewById(R.id.dkss_result_hkjh_list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hkjh;
    }

    /**
     * 还款计划查询接口
     */
    public void getLoanHkjh() {
        // The HUD is not dismissable by the user. Error branches close it directly; the success
        // branch leaves it for the handler.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5073", "https://gateway.example/miapp/app00077501.A2006/gateway");//5073
        // The whole query is sent as one form field that holds the JSON text.
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Matches on the exception's text rather than its type. Connection and timeout
                // failures get their own message; any other error a general one.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkjhActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkjhActivity.this, "请求服务器超时!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkjhActivity.this, "网络请求失败！");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                mList = new ArrayList<ListCommonBean>();
                try {
                    JSONObject json = new JSONObject(result);
                    // A response without "recode", or a success without "result", is shown as a
                    // failed request.
                    if (json.has("recode")) {
                        // "000000" parses rows, "299998" opens the timeout dialog, and any other
                        // code shows the server's msg, which stays null when the key is absent.
                        String recode = json.getString("recode");
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            if (json.has("result")) {
                                JsonParser parser = new JsonParser();
                                // "result" is a string holding a JSON array whose elements are
                                // arrays too. For example, [[{..},{..}],[{..}]] gives two rows,
                                // holding two and one CommonBean.
                                JsonArray jsonarray = parser.parse(json.getString("result")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement json1 : jsonarray) {
                                    List<CommonBean> list = gson.fromJson(json1, new TypeToken<List<CommonBean>>() {
                                    }.getType());
                                    ListCommonBean lcb = new ListCommonBean();
                                    lcb.setList(list);
                                    mList.add(lcb);
                                }
								// An empty array still goes on: the dialog appears, and the
								// handler binds mAllList unchanged and closes the HUD.
								if(mList.size()==0){
									showMsgDialog(HkjhActivity.this, "暂无信息");
								}
                                Log.i(TAG, "mlist==" + mList.size());
                                mAllList.addAll(mList);
                                Log.i(TAG, "mAllList==" + mAllList.size());
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                mProgressHUD.dismiss();
                                showMsgDialog(HkjhActivity.this, "网络请求失败！");
                            }
                        } else if (recode.equals("299998")) {//业务逻辑session失效
                            mProgressHUD.dismiss();
                            showTimeoutDialog(HkjhActivity.this, msg);
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(HkjhActivity.this, msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(HkjhActivity.this, "网络请求失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(HkjhActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });

    }
}
