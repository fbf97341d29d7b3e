/*
 * Shows one level of the business-guide tree. It fetches the whole guide list, keeps the entries
 * whose parent id equals the pid passed in the launching intent, and lists them. initParams reads
 * the intent extras, shows a progress HUD and starts getFxxx. The decrypted reply is parsed in
 * onSuccess, which fills mList and curMList and posts message 1 to the handler; the handler binds
 * curMList to the ListView. Tapping an entry with content opens Ywzn2Activity with that HTML, and
 * tapping one without content starts another Ywzn1Activity with the entry's id as the new pid, so
 * each screen lists the children of the entry tapped on the screen before.
 */
package com.melriza.gggjj.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.YwznAdapter1;
import com.melriza.gggjj.Bean.YwznBean;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Ywzn1Activity extends BaseActivity {

    private static String TAG = "YwznActivity";
    private ListView mListView;
    private YwznAdapter1 mAdapter;
    private ProgressHUD mProgressHUD;

    private String isRequest = "1";
    private String pid = "";
    private String buzType = "5752";
    private String strucid = "", titleid = "";
    /**
     * Holds every parsed entry, at every level of the tree; onSuccess replaces it with a new list
     * on each response, so a list read from the ywznsub extra is replaced once a load succeeds.
     */
    private List<YwznBean> mList = null;
    /**
     * Subset of mList whose pid equals this screen's pid, in response order; both the adapter and
     * the click listener index into it, so row positions and list positions match.
     */
    private List<YwznBean> curMList = null;


    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);

        Intent intent = getIntent();
        titleid = intent.getStringExtra("titleid");
        strucid = intent.getStringExtra("strucid");
        isRequest = intent.getStringExtra("isRequest");
        pid = intent.getStringExtra("pid");
        mList = (List<YwznBean>) intent.getSerializableExtra("ywznsub");
        setTitle(titleid);
        // The HUD stays up until the request ends; the error, reply and onFinished paths each
        // dismiss it.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        getFxxx();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A non-empty content marks a leaf whose HTML is shown; null or empty content
                // marks a branch, which reopens this activity with the entry's id as pid and
                // strucid and titleid carried over unchanged.
                if (curMList.get(i).getContent() != null && !curMList.get(i).getContent().equals("")) {
                    Intent intent = new Intent(Ywzn1Activity.this, Ywzn2Activity.class);
                    intent.putExtra("title", curMList.get(i).getTitle());
                    intent.putExtra("titleid", titleid);
                    intent.putExtra("contentHtml", curMList.get(i).getContent());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Ywzn1Activity.this, Ywzn1Activity.class);
                    intent.putExtra("title", curMList.get(i).getTitle());
                    intent.putExtra("isRequest", "1");
                    intent.putExtra("strucid", strucid);
                    intent.putExtra("titleid", titleid);
                    intent.putExtra("pid", curMList.get(i).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listview_common);
    }

    /*获取业务指南信息*/
    private void getFxxx() {
        // The gateway request is built for business type 5752, and strucid is then added so the
        // reply covers that structure's guide entries.
        RequestParams params = netapi.getGgParams(buzType, "https://wx.fund-center.example/miapp/app00077501.A0106/gateway");
        params.addBodyParameter("strucid", strucid);
        Log.i("TAG", "params===" + params);
        // splitUrl runs before clearParams, so the map is built from the request while it still
        // holds the business parameters, including strucid.
        Map map = BaseApp.splitUrl(params);
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // After clearing, the request carries the fixed flags plus that map as JSON, encrypted
            // with YBMAPSM4 and URL-encoded as UTF-8; the catch covers the encoding step.
            params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connection failures and timeouts are recognised by the exception class name in
                // its toString text and each gets a dialog; other errors get no dialog here and go
                // straight to the superclass handler.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(Ywzn1Activity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(Ywzn1Activity.this, "请求服务器超时!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(String.valueOf(result));
                JsonObject jb = el.getAsJsonObject();
                // The body is a JSON object whose decryptResult string is decrypted with YBMAPSM4
                // into the actual JSON reply.
                String decryptResult = jb.get("decryptResult").getAsString();
                String sr = new YBMAPSM4().decrypt(decryptResult);
                //解析
                mList = new ArrayList<>();
                curMList = new ArrayList<>();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(sr);
                    if (jo.has("returnCode")) {
                        // returnCode is read as an int and turned into text, so 0 becomes "0"; any
                        // other code shows the server's message, which stays null if the reply has
                        // no message field.
                        String rtnCode = String.valueOf(jo.getInt("returnCode"));
                        String message = null;
                        if (jo.has("message")) {
                            message = jo.getString("message");
                        }
                        if (!rtnCode.equals("0")) {
                            mProgressHUD.dismiss();
                            showMsgDialog(Ywzn1Activity.this, message);
                        } else if (jo.has("data")) {
                            mProgressHUD.dismiss();
                            // data holds a JSON array as a string, so it is parsed again and each
                            // element is mapped to a YwznBean.
                            JsonArray datas = new JsonParser().parse(jo.getString("data")).getAsJsonArray();
                            Gson gson = new GsonBuilder().create();
                            for (JsonElement mData : datas) {
                                YwznBean bean = gson.fromJson(mData, YwznBean.class);
                                mList.add(bean);
                            }
                            // With pid "12", an entry whose parent is "12" goes into curMList,
                            // while one whose parent is "3" is left out.
                            for (int i = 0; i < mList.size(); i++) {
                                if (pid.equals(mList.get(i).getPid())) {
                                    curMList.add(mList.get(i));
                                }
                            }

                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(Ywzn1Activity.this, null);
                    }
                } catch (JSONException e) {
                    mProgressHUD.dismiss();
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new adapter is made for each load over curMList, so positions passed to
                // onItemClick index that same list.
                mAdapter = new YwznAdapter1(Ywzn1Activity.this, curMList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        }
    };

}
