/*
 * Searches a paged list of projects by name, lists the results and opens a detail screen for a
 * tapped row. initParams sends the first request and wires up the list, the clear icon, the search
 * key and the search button. A search resets pagenum to 1 and replaces mAllList before calling
 * getLpxx. getLpxx packs the name and paging into a ybmapMessage JSON, wraps it in an encrypted
 * decryptKey and sends it; on a success code, each element of data becomes one ListCommonBean
 * appended to mAllList. The Handler then binds a new LpcxAdapter over mAllList for message 1, or
 * only refreshes the current adapter for message 2.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.gggjj.Adapter.LpcxAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ListCommonBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HzlpcxActivity extends BaseActivity {
    private LpcxAdapter mAdapter;
    private static String TAG = "HzlpcxActivity";
    private ProgressHUD mProgressHUD;
    /**
     * Rows parsed from the latest reply only; it is replaced by a new list in every onSuccess
     * before parsing.
     */
    private List<ListCommonBean> mList;
    /**
     * All rows shown so far. Each success reply appends its rows, and each new search swaps in a
     * fresh list, so earlier results are dropped.
     */
    private List<ListCommonBean> mAllList = new ArrayList<>();
    private JSONObject ybmsg;
    private EditText etSearch;
    private ListView hzlp_lv;
    private Button btnSearch;
    private ImageView ivDeleteText;
    private RelativeLayout serchLayout;
    /**
     * Paging values, sent with each request as strings: a search resets pagenum to 1, and pagerows
     * asks for 10 rows per page.
     */
    private int pagenum = 1, pagerows = 10;
    private Boolean loadMoreFlg = true, isFirstSearch = true;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("合作楼盘查询");
        // 获取楼盘信息
        getLpxx(1);
        // 合作楼盘列表点击事件
        hzlp_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(HzlpcxActivity.this, LpContentActivity.class);
                // The row is read from the adapter, which keeps the rows shown until a reply
                // rebuilds it, even after a new search has replaced mAllList.
                mIntent.putExtra("mList", (Serializable) ((ListCommonBean) parent.getItemAtPosition(position)).getList());
                startActivity(mIntent);
            }
        });
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text; for example, typing one
                // letter shows it and clearing the field hides it.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key event starts a new search;
                // returning true consumes every editor action, including those that start nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HzlpcxActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Same reset as the search button: page 1 and a new mAllList, so the reply
                    // replaces the shown rows rather than extending them.
                    isFirstSearch = false;
                    pagenum = 1;
                    mAllList = new ArrayList<ListCommonBean>();
                    getLpxx(1);
                }
                return true;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors the editor-action search, so both ways of searching hide the keyboard
                // and reset the results in the same way.
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HzlpcxActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                isFirstSearch = false;
                pagenum = 1;
                mAllList = new ArrayList<ListCommonBean>();
                getLpxx(1);
            }
        });
    }

    @Override
    protected void findView() {
        serchLayout = (RelativeLayout) findViewById(R.id.top);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        hzlp_lv = (ListView) findViewById(R.id.hzlp_lv);
    }

    /**
     * 楼盘信息
     */
    private void getLpxx(final int index) {
        // index picks the Handler message sent on success. The request body carries an empty
        // instcode, the trimmed search text as projectname, and the paging values.
        try {
            ybmsg = new JSONObject();
            ybmsg.put("instcode", "");
            ybmsg.put("projectname", etSearch.getText().toString().trim());
            ybmsg.put("pagenum", pagenum + "");
            ybmsg.put("pagerows", pagerows + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5081", "https://wx.fund-center.example/miapp/app00077501.A0207/gateway");
        // The JSON message first goes in as a single plain parameter, so that splitUrl can turn it
        // into the map that is encrypted below.
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());
        Log.i("TAG", "params===" + params);
        Map map = BaseApp.splitUrl(params);
        String json = "";
        try {
            // After clearing, only the center id, the encrypted and URL-encoded map as decryptKey,
            // and three flags set to 1 are sent.
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            json = new Gson().toJson(map);
            String decryptKey = URLEncoder.encode(new YBMAPSM4().encrypt(json), "UTF-8");
            params.addBodyParameter("decryptKey", decryptKey);
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection failures and timeouts get a dialog here; onFinished closes the
                // progress dialog on every other path.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HzlpcxActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HzlpcxActivity.this, "请求服务器超时!");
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
                // The reply's decryptResult string is decrypted and read as a JSON object with
                // recode, an optional msg and optional data.
                JsonObject object = parser.parse(String.valueOf(result)).getAsJsonObject();
                String key = object.get("decryptResult").getAsString();
                String resultdecrypt = new YBMAPSM4().decrypt(key);
                Log.i(TAG, "resResult===" + resultdecrypt);
                // Reset before parsing, so mList holds only this reply's rows.
                mList = new ArrayList<>();
                try {
                    JSONObject resSb = new JSONObject(resultdecrypt);
                    String recode;
                    // A reply without recode shows nothing, and a parse failure is only printed;
                    // in both cases the list view keeps its previous rows.
                    if (resSb.has("recode")) {
                        recode = resSb.getString("recode");
                        // msg stays null when absent, and that null is what the dialogs receive
                        // for a failure code.
                        String msg = null;
                        if (resSb.has("msg")) {
                            msg = resSb.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            mProgressHUD.dismiss();
                            // If a success reply has no data, the adapter is still rebuilt, on the
                            // new search's empty list.
                            if (resSb.has("data")) {
                                String data = resSb.getString("data");
                                JsonParser jsonParser = new JsonParser();
                                // data is read as text and parsed as an array whose elements are
                                // themselves arrays: for example, [[a,b],[c]] gives two rows,
                                // holding two CommonBean and one CommonBean.
                                JsonArray jsonArray = jsonParser.parse(data).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement e : jsonArray) {
                                    List<CommonBean> list = gson.fromJson(e, new TypeToken<List<CommonBean>>() {
                                    }.getType());
                                    ListCommonBean bean = new ListCommonBean();
                                    bean.setList(list);
                                    mList.add(bean);
                                }
                                Log.i(TAG, "mlist==" + mList.size());
                                // Appends to whatever mAllList holds; after a search reset, that
                                // is an empty list, so only this reply's rows remain.
                                mAllList.addAll(mList);
                                Log.i(TAG, "mAllList==" + mAllList.size());

                                //楼盘列表
                                Message mess = new Message();
                                mess.what = index;
                                handler.sendMessage(mess);
                            } else {
                                handler.sendEmptyMessage(index);
                            }
                        } else if (recode.equals("299998")) {
                            mProgressHUD.dismiss();
                            showTimeoutDialog(HzlpcxActivity.this, msg);
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(HzlpcxActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 1 builds a new adapter over the current mAllList, which picks up a list
            // swapped in by a search. Message 2 only refreshes the existing adapter, so message 1
            // must have run first.
            switch (msg.what) {
                case 1:
                    mAdapter = new LpcxAdapter(HzlpcxActivity.this, mAllList);
                    hzlp_lv.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.activity_hzlpsub;
    }
}
