/*
 * Shows the top two levels of the business guide. It fetches the whole guide list for the strucid
 * passed in the intent, offers each floor-1 entry as a radio tab, and lists the children of the
 * selected tab. initParams reads strucid and title and starts getFxxx, whose reply fills mList
 * with every entry and curMList with the floor-1 entries before posting message 1. The handler
 * sets up the tabs and lists the first entry's children in dMList, and checking a tab refills
 * dMList with that tab's children. Tapping a child with content opens Ywzn2Activity; otherwise it
 * opens Ywzn1Activity one level further down.
 */
package com.melriza.gggjj.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.YwznAdapter;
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

public class YwznActivity extends BaseActivity {

    private static String TAG = "YwznActivity";
    private ListView mListView;
    private RadioGroup rg_title;
    private RadioButton rb1, rb2, rb3, rb4;
    private YwznAdapter mAdapter;
    /**
     * Set in getFxxx from strucid: "25" selects business type 5752 with one gateway, and "30"
     * selects 5423 with another.
     */
    private RequestParams params;
    private ProgressHUD mProgressHUD;

    private String buzType = "5752", title;
    private String strucid = "";
    /**
     * Every parsed entry at every level; replaced with a new list on each successful reply.
     */
    private List<YwznBean> mList = null;
    /**
     * Floor-1 entries in response order; positions 0 to 3 are the entries behind rb1 to rb4.
     */
    private List<YwznBean> curMList = null;
    /**
     * Children of the selected tab. The adapter holds this object and the click listener indexes
     * into it, so it is cleared and refilled in place rather than replaced.
     */
    private List<YwznBean> dMList = null;
    /**
     * Id of the selected floor-1 entry; children are the entries whose parent id equals it.
     */
    private String pid = "";


    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);

        Intent intent = getIntent();
        strucid = intent.getStringExtra("strucid");
        title = intent.getStringExtra("title");
        setTitle(title);

        getFxxx();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-empty content marks a leaf whose HTML is shown, and the child's parent id
                // is passed along as the time extra.
                if (dMList.get(position).getContent() != null && !dMList.get(position).getContent().equals("")) {
                    Intent intent = new Intent(YwznActivity.this, Ywzn2Activity.class);
                    intent.putExtra("title", dMList.get(position).getTitle());
                    intent.putExtra("titleid", title);
                    intent.putExtra("time", dMList.get(position).getPid());
                    intent.putExtra("contentHtml", dMList.get(position).getContent());
                    startActivity(intent);
                } else {
                    // A branch opens Ywzn1Activity with the child's id as pid, so the next screen
                    // lists that child's own children under the same strucid.
                    Intent intent = new Intent(YwznActivity.this, Ywzn1Activity.class);
                    intent.putExtra("title", dMList.get(position).getTitle());
                    intent.putExtra("isRequest", "1");
                    intent.putExtra("strucid", strucid);
                    intent.putExtra("titleid", title);
                    intent.putExtra("pid", dMList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listview_common);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);

        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first and notifying the adapter empties the visible list before the new
                // tab's children are added; with no adapter yet there is no list to clear.
                if (mAdapter != null) {
                    dMList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // rb1 to rb4 map to curMList positions 0 to 3, the same order the handler used
                // when it set their texts.
                switch (checkedId) {
                    case R.id.rb1:
                        pid = curMList.get(0).getId();
                        Log.i("TAG", "pid=" + pid);
                        break;
                    case R.id.rb2:
                        pid = curMList.get(1).getId();
                        Log.i("TAG", "pid=" + pid);
                        break;
                    case R.id.rb3:
                        pid = curMList.get(2).getId();
                        Log.i("TAG", "pid=" + pid);
                        break;
                    case R.id.rb4:
                        pid = curMList.get(3).getId();
                        Log.i("TAG", "pid=" + pid);
                        break;
                }
                // Every entry is scanned for a parent id equal to the tab's id. For a tab with id
                // "7", each entry whose pid is "7" is appended in response order.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getPid().equals(pid)) {
                        dMList.add(mList.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /*获取业务指南信息*/
    private void getFxxx() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        // strucid picks both the business type and the gateway the request is sent to.
        if (strucid.equals("25")) {
            params = netapi.getGgParams(buzType, "https://wx.fund-center.example/miapp/app00077501.A0106/gateway");
        } else if (strucid.equals("30")) {
            params = netapi.getGgParams("5423", "https://wx.fund-center.example/miapp/app00077501.A0107/gateway");
        }
        params.addBodyParameter("strucid", strucid);
        Log.i("TAG", "params===" + params);
        // splitUrl runs before clearParams, so the map is built from the request while it still
        // holds the business parameters, including strucid.
        Map map = BaseApp.splitUrl(params);
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // After clearing, the request carries the fixed flags plus that map as JSON, encrypted
            // with YBMAPSM4 and URL-encoded as UTF-8.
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
                // Connection failures and timeouts are recognised by class name in the exception's
                // toString text and each gets a dialog; other errors go to the superclass handler
                // without one.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YwznActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(YwznActivity.this, "请求服务器超时!");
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
                // The body's decryptResult string is decrypted with YBMAPSM4 into the JSON reply
                // that is parsed below.
                String decryptResult = jb.get("decryptResult").getAsString();
                String sr = new YBMAPSM4().decrypt(decryptResult);
                //解析
                mList = new ArrayList<>();
                curMList = new ArrayList<>();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(sr);
                    if (jo.has("returnCode")) {
                        // returnCode is read as an int and compared as text, so 0 becomes "0"; any
                        // other code shows the server's message, or null if the reply has none.
                        String rtnCode = String.valueOf(jo.getInt("returnCode"));
                        String message = null;
                        if (jo.has("message")) {
                            message = jo.getString("message");
                        }
                        Log.i(TAG, "=====" + rtnCode);
                        if (!"0".equals(rtnCode)) {
                            mProgressHUD.dismiss();
                            showMsgDialog(YwznActivity.this, message);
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
                            for (int i = 0; i < mList.size(); i++) {
                                // Floor "1" marks a top-level entry. Comparing with the literal
                                // first means a null floor simply does not match.
                                if ("1".equals(mList.get(i).getFloor())) {
                                    curMList.add(mList.get(i));
                                }
                            }

                            // The tabs and list are built in the handler only after mList and
                            // curMList are complete.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(YwznActivity.this, null);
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
                // Show one radio button per top-level category (up to four)
                if (curMList.size() == 1) {
                    rb1.setText(curMList.get(0).getTitle());
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.GONE);
                    rb3.setVisibility(View.GONE);
                    rb4.setVisibility(View.GONE);
                    rg_title.setVisibility(View.VISIBLE);
                } else if (curMList.size() == 2) {
                    rb1.setText(curMList.get(0).getTitle());
                    rb2.setText(curMList.get(1).getTitle());
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.GONE);
                    rb4.setVisibility(View.GONE);
                    rg_title.setVisibility(View.VISIBLE);
                } else if (curMList.size() == 3) {
                    rb1.setText(curMList.get(0).getTitle());
                    rb2.setText(curMList.get(1).getTitle());
                    rb3.setText(curMList.get(2).getTitle());
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.VISIBLE);
                    rb4.setVisibility(View.GONE);
                    rg_title.setVisibility(View.VISIBLE);
                } else if (curMList.size() == 4) {
                    rb1.setText(curMList.get(0).getTitle());
                    rb2.setText(curMList.get(1).getTitle());
                    rb3.setText(curMList.get(2).getTitle());
                    rb4.setText(curMList.get(3).getTitle());
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.VISIBLE);
                    rb4.setVisibility(View.VISIBLE);
                    rg_title.setVisibility(View.VISIBLE);
                } else {
                    rb1.setVisibility(View.GONE);
                    rb2.setVisibility(View.GONE);
                    rb3.setVisibility(View.GONE);
                    rb4.setVisibility(View.GONE);
                    rg_title.setVisibility(View.GONE);
                }
                // Without a floor-1 item there is nothing to list. With more than four, the tabs
                // are hidden but the first category's children are still listed. For example, with
                // five categories only the children of the first are reachable here.
                if (curMList.isEmpty()) {
                    return;
                }
                // The first floor-1 entry's id becomes pid, so the first list shown holds its
                // children, the same list that checking rb1 produces.
                pid = curMList.get(0).getId();
                // dMList is created here. The adapter built below keeps this object, and the tab
                // listener later clears and refills it.
                dMList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (pid.equals(mList.get(i).getPid())) {
                        dMList.add(mList.get(i));
                    }
                }
                // The adapter is made once per load over dMList; tab changes reuse it and only
                // call notifyDataSetChanged.
                mAdapter = new YwznAdapter(YwznActivity.this, dMList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        }
    };

}
