/*
 * Shows a list of loan records for the current user; the "flag" intent extra picks the screen
 * title, which fields are kept from each record, which adapter draws them and which screen a tap
 * opens. initParams builds the ybmsg request body from the user's certinum and BrcCode, then calls
 * getLoanInfo. getLoanInfo encrypts the request, sends it, and on success decrypts the reply and
 * parses each record into mAllList. It then posts message 1 to the handler, which binds the
 * adapter and the tap listener. The progress dialog opened at the start is closed on every path
 * that the callbacks handle.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.DkjbxxAdapter;
import com.melriza.gggjj.Adapter.HkmxAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.DkjbxxBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DkzhActivity extends BaseActivity {

    private static String TAG = DkzhActivity.class.getSimpleName();
    private ListView lvZhyecx;

    /**
     * Rebuilt for each data row, so it always holds exactly one ListCommonBean before it is handed
     * to that row's DkjbxxBean.
     */
    private List<ListCommonBean> rList;
    /**
     * Holds a value from "1" to "7"; it is read again in the parsing loop and in the handler, so
     * it must be set before the response arrives.
     */
    private String flag;
    private ProgressHUD mProgressHUD;
    private JSONObject ybmsg;
    /**
     * Holds one DkjbxxBean per data row, in server order, so list positions match adapter
     * positions used by the tap listener; rows are only appended, never removed, here.
     */
    private List<DkjbxxBean> mAllList = new ArrayList<>();

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        flag = getIntent().getStringExtra("flag");
        // A flag outside "1"–"7" leaves the title unchanged but still runs the request.
        if (flag.equals("1")) {
            setTitle("提取明细查询");
        } else if (flag.equals("2")) {
            setTitle("贷款账户查询");
        } else if (flag.equals("3")) {
            setTitle("贷款进度查询");
        } else if (flag.equals("4")) {
            setTitle("委托扣划协议签订");
        } else if (flag.equals("5")) {
            setTitle("提前还款(公积金代扣)");
        } else if (flag.equals("6")) {
            setTitle("提前还款(银行代扣)");
        } else if (flag.equals("7")) {
            setTitle("还款明细查询");
        }

        // ybmsg must exist before getLoanInfo, which serializes it into the request body.
        try {
            ybmsg = new JSONObject();
            ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
            ybmsg.put("BrcCode", BaseApp.getInstance().getBrcCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getLoanInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_dkzh;
    }

    @Override
    protected void findView() {
        lvZhyecx = (ListView) findViewById(R.id.lv_zhyecx);
    }


    public void getLoanInfo() {
        // Every path handled below dismisses this dialog: error branches do it at once, while a
        // successful parse leaves it to the handler after the adapter is bound.
        mProgressHUD = ProgressHUD.show(DkzhActivity.this, "请稍候...", false, false, null);
        String reqMethodName = "5076";
        String URL = "https://api.example/miapp/app00077501.A0404/gateway";
        // Base parameters for method code "5076" come from the shared netapi helper.
        RequestParams params = netapi.getGgParams(reqMethodName, URL);
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        // The full parameter set, including ybmapMessage, is flattened to a map, turned into JSON
        // by Gson and encrypted with YBMAPSM4. The plain parameters are then cleared, so only the
        // encrypted payload and the fixed flags are sent.
        Map<String, String> keyMap = BaseApp.splitUrl(params);
        String encrypt = new YBMAPSM4().encrypt(new Gson().toJson(keyMap));
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // UTF-8 is a charset every Java runtime must support, so the catch below is not
            // reached in practice.
            params.addBodyParameter("decryptKey", URLEncoder.encode(encrypt, "UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connection and timeout errors get their own message; any other error a
                // general one.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkzhActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkzhActivity.this, "请求服务器超时!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(DkzhActivity.this, "网络请求失败");
                }
                // The superclass callback runs only after the matching dialog is already shown.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                // The reply envelope is JSON whose "decryptResult" string holds the encrypted
                // payload; this parse sits outside the try blocks below, so their catch clauses do
                // not cover it.
                String encrypted = new JsonParser().parse(String.valueOf(result)).getAsJsonObject().get("decryptResult").getAsString();
                String decrypt = new YBMAPSM4().decrypt(encrypted);
                try {
                    // A decrypted text that is not a JSON object fails here and lands in the outer
                    // JSONException catch with the generic message.
                    final JSONObject response = new JSONObject(decrypt);
                    final String recode, msg;
                    try {
                        // Outcomes: a missing recode shows the generic message; any recode other
                        // than "000000" shows the server's msg, which is null if absent; success
                        // without "data" shows the generic message.
                        if (response.has("recode")) {
                            recode = response.getString("recode");
                            msg = response.has("msg") ? response.getString("msg") : null;
                            if (recode.equals("000000")) {
                                if (response.has("data")) {
                                    // "data" is an array of rows, each an array of objects with
                                    // name, title, info and format. A missing key throws into the
                                    // inner catch, and rows parsed before it stay in mAllList
                                    // without the handler being told.
                                    JSONArray json = response.getJSONArray("data");
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONArray json1 = json.getJSONArray(i);
                                        ListCommonBean glist = new ListCommonBean();
                                        List<CommonBean> list = new ArrayList<>();
                                        rList = new ArrayList<>();
                                        // Flag "7" keeps entries named jkhtbh, hsbjze, hslxze,
                                        // hsfxze, hszje and dkye; other flags keep jkhtbh, dkffrq,
                                        // htdkje and dkye. Server order is kept, so a row of ten
                                        // entries with four matches gives four CommonBeans in that
                                        // order.
                                        if ("7".equals(flag)) {
                                            for (int j = 0; j < json1.length(); j++) {
                                                CommonBean cbean = new CommonBean();
                                                if (json1.getJSONObject(j).getString("name").equals("jkhtbh") ||
                                                        json1.getJSONObject(j).getString("name").equals("hsbjze") ||
                                                        json1.getJSONObject(j).getString("name").equals("hslxze") ||
                                                        json1.getJSONObject(j).getString("name").equals("hsfxze") ||
                                                        json1.getJSONObject(j).getString("name").equals("hszje") ||
                                                        json1.getJSONObject(j).getString("name").equals("dkye")) {
                                                    cbean.setTitle(json1.getJSONObject(j).getString("title"));
                                                    cbean.setInfo(json1.getJSONObject(j).getString("info"));
                                                    cbean.setName(json1.getJSONObject(j).getString("name"));
                                                    cbean.setFormat(json1.getJSONObject(j).getString("format"));
                                                    list.add(cbean);
                                                    // The same list is set again on each match; a row
                                                    // with no matching entry never gets setList called.
                                                    glist.setList(list);
                                                }
                                            }
                                        } else {
                                            for (int j = 0; j < json1.length(); j++) {
                                                CommonBean cbean = new CommonBean();
                                                if (json1.getJSONObject(j).getString("name").equals("jkhtbh") ||
                                                        json1.getJSONObject(j).getString("name").equals("dkffrq") ||
                                                        json1.getJSONObject(j).getString("name").equals("htdkje") ||
                                                        json1.getJSONObject(j).getString("name").equals("dkye")) {
                                                    cbean.setTitle(json1.getJSONObject(j).getString("title"));
                                                    cbean.setInfo(json1.getJSONObject(j).getString("info"));
                                                    cbean.setName(json1.getJSONObject(j).getString("name"));
                                                    cbean.setFormat(json1.getJSONObject(j).getString("format"));
                                                    list.add(cbean);
                                                    glist.setList(list);
                                                }
                                            }
                                        }
                                        // Nesting per row is DkjbxxBean, then rList with one
                                        // ListCommonBean, then that bean's CommonBean list.
                                        rList.add(glist);

                                        DkjbxxBean bean = new DkjbxxBean();
                                        bean.setMlist(rList);
                                        mAllList.add(bean);
                                    }
                                    // Sent only after all rows are parsed, so the handler sees the
                                    // complete list.
                                    Message msg1 = new Message();
                                    msg1.what = 1;
                                    handler.sendMessage(msg1);
                                } else {
                                    mProgressHUD.dismiss();
                                    showMsgDialog(DkzhActivity.this, "网络请求失败");
                                }
                            } else {
                                mProgressHUD.dismiss();
                                // The server's own msg is shown for a non-success recode.
                                showMsgDialog(DkzhActivity.this, msg);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(DkzhActivity.this, "网络请求失败");
                        }
                    } catch (Exception e) {
                        mProgressHUD.dismiss();
                        showMsgDialog(DkzhActivity.this, "网络请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(DkzhActivity.this, "网络请求失败");
                }
                // Runs after every branch above that does not throw, including the error ones.
                super.onSuccess(result);
            }

        });
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main looper and
     * handleMessage can touch views; only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The adapter choice matches the field set chosen in onSuccess: flag "7" uses
                    // HkmxAdapter, every other flag DkjbxxAdapter.
                    if (flag.equals("7")) {
                        HkmxAdapter adapter = new HkmxAdapter(DkzhActivity.this, mAllList);
                        lvZhyecx.setAdapter(adapter);
                    } else {
                        DkjbxxAdapter adapter = new DkjbxxAdapter(DkzhActivity.this, mAllList);
                        lvZhyecx.setAdapter(adapter);
                    }
                    lvZhyecx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the first kept field of the tapped row, which is whichever
                            // allowed name the server listed first, for example jkhtbh when it
                            // comes first. It is read for every flag, including those that open
                            // nothing.
                            String info = mAllList.get(position).getMlist().get(0).getList().get(0).getInfo();
                            // Flags "1", "4", "5" and "6" open nothing on tap; "2", "3" and "7"
                            // pass info as the "jkhth" extra.
                            if (flag.equals("1") == true) {//提取明细查询

                            } else if (flag.equals("2") == true) {//贷款账户查询
                                Intent intent = new Intent(DkzhActivity.this, LoanInfoActivity.class);
                                intent.putExtra("jkhth", info);
                                startActivity(intent);
                            } else if (flag.equals("3") == true) {    //贷款进度查询
                                Intent intent = new Intent(DkzhActivity.this, DkjdActivity.class);
                                intent.putExtra("jkhth", info);
                                startActivity(intent);
                            } else if (flag.equals("7") == true) {
                                //还款明细
                                Intent intent = new Intent(DkzhActivity.this, LoanInfoHkmxActivity.class);
                                intent.putExtra("jkhth", info);
                                startActivity(intent);
                            }
                        }
                    });
                    // The dialog closes only once the list has an adapter and a tap listener.
                    mProgressHUD.dismiss();
            }
        }
    };
}
