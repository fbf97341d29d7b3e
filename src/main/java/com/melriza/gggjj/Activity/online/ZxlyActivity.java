/*
 * Collects an online message (a category, a subject and a body, plus the user's name and phone,
 * which are prefilled and locked) and submits it to a remote gateway. When the submit button is
 * tapped, checkParamAndCommit checks that subject and body are present, shows a progress HUD and
 * runs netapi.getZdyRequest on a worker thread. The JSON reply is stored in zdyRequest, and the
 * handler then reads its recode and msg on the main thread. A success opens a dialog that closes
 * the activity; any other reply shows the message instead. getLytj builds the same fields as an
 * xUtils POST with a cookie header and handles the reply in its callbacks.
 */
package com.melriza.gggjj.Activity.online;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.TitleSpinnerAdapter;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.EditTextLayout;
import com.melriza.gggjj.View.ProgressHUD;
import com.melriza.gggjj.View.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZxlyActivity extends BaseActivity{

    private Button tj;
    private static String TAG = "ZxlyActivity";
    /**
     * Prefilled from the app's stored user in initParams and made non-editable there, so both are
     * sent as read-only values.
     */
    private EditTextLayout name,sjhm;
    /**
     * Shows how many characters of the 400 allowed for the message body are left; the TextWatcher
     * on lynr updates it.
     */
    private TextView length_warn;
    private TitleSpinnerLayout lylx;
    private EditText lyzt,lynr;
    private String slylx;
    private String slyzt;
    private String slynr;
    /**
     * Display labels for the category spinner, index-aligned with getYwlxlistData so that a
     * spinner position picks the matching itemid and itemval.
     */
    private String[] lylxjh;
    public ProgressHUD mProgressHUD;
    /**
     * The selected category's id and label start empty and are set only by the spinner listener;
     * both are placed unescaped into the info_desc JSON text.
     */
    private String ywlxitemid="";
    private String ywlxitemval="";
    /**
     * Written by the worker thread in checkParamAndCommit and read by the handler after message 0;
     * null means the gateway call returned no JSON object.
     */
    private JSONObject zdyRequest = null;

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and can safely dismiss the HUD and show dialogs.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    String recode = "";
                    if (zdyRequest != null) {
                        // A missing recode or msg key leaves the value empty, so a reply without
                        // recode falls through to the error dialog.
                        if (zdyRequest.has("recode")) {
                            recode = zdyRequest.getString("recode");
                        }
                        String message = "";
                        if (zdyRequest.has("msg")) {
                            message = zdyRequest.getString("msg");
                        }
                        // Example: {"recode":"000000","msg":"ok"} leads to the success dialog,
                        // whose button finishes the activity; {"recode":"100001","msg":"bad"}
                        // shows "bad" and keeps the form open.
                        if ("000000".equals(recode)) {
                            mProgressHUD.dismiss();
                            showMsgDialog1(ZxlyActivity.this, "提交成功!");
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(ZxlyActivity.this, message);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxlyActivity.this, "返回数据为空！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void findView() {
        name = (EditTextLayout) findViewById(R.id.name);
        sjhm = (EditTextLayout) findViewById(R.id.sjhm);
        length_warn = (TextView) findViewById(R.id.length_warn);
        name.setInputType(InputType.TYPE_CLASS_TEXT);
        sjhm.setInputType(InputType.TYPE_CLASS_DATETIME);
        sjhm.setMaxLength(11);
        lylx = (TitleSpinnerLayout) findViewById(R.id.zxly_edit_lylx);
        lyzt = (EditText) findViewById(R.id.zxly_edit_lyzt);
        lynr = (EditText) findViewById(R.id.zxly_edit_lynr);
        tj = (Button) findViewById(R.id.zxly_edt_tj);

        // getYwlxlistData builds a fresh list on every call, but with the same fixed contents, so
        // the labels here line up with the lookups in onItemSelected.
        lylxjh = new String[getYwlxlistData().size()];
        for (int i = 0;i<getYwlxlistData().size();i++){
            lylxjh[i] = getYwlxlistData().get(i).get("itemval");
        }
        lylx.setSpinnerAdapter(new TitleSpinnerAdapter(this, lylxjh));
        lylx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                Log.i(TAG,"请选择类型===" + lylxjh[position]);
                // The position indexes the same three-entry list, so position 1 gives itemid "2"
                // and the label that goes with it.
                ywlxitemid = getYwlxlistData().get(position).get("itemid");
                Log.i(TAG, "ywlxitemid=====" + ywlxitemid);
                ywlxitemval = getYwlxlistData().get(position).get("itemval");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkParamAndCommit();
            }
        });

        lynr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remaining characters out of 400
                int length = 400;
                // The count is rebuilt from the whole text after every edit, so typing, pasting
                // and deleting all update it. Example: 25 characters gives 400 - 25 = 375.
                int nowLength = s.toString().length();
                int leftLength= length-nowLength;
                length_warn.setText(""+leftLength);
            }

        });
    }

    /**
     * Kept as a field so that the confirm callback can dismiss the same dialog it belongs to.
     */
    protected MyDialog1 dialog;
    /**
     * Used for the success case. The dialog cannot be cancelled by the back key or by an outside
     * touch, so the only way out is the confirm button, which dismisses it and then finishes the
     * activity.
     */
    protected void showMsgDialog1(Activity activity, String msg) {
        dialog = new MyDialog1(activity);
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    /**
     * Inputs are trimmed first, so whitespace-only text counts as empty. The subject is checked
     * before the body, so only the first missing field's toast appears.
     */
    private void checkParamAndCommit() {
        slyzt = lyzt.getText().toString().trim();
        slynr = lynr.getText().toString().trim();
        if("".equals(slyzt)){
            ToastUtils.showShort(this,"请填写留言主题！");
        }else if("".equals(slynr)){
            ToastUtils.showShort(this,"请填写留言内容！");
        }else{
            // Shown before the thread starts so that every handler branch has a HUD to dismiss.
            mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false,
                    null);
            // getZdyRequest returns the reply directly, which means it blocks until the server
            // answers; it runs off the main thread, and the result goes back to the UI through the
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("wkfFlag","6");
                    params.put("userid", BaseApp.getInstance().getUserId_2());
                    params.put("user_name", name.getText().toString().trim());
                    params.put("user_contact", sjhm.getText().toString().trim());
                    params.put("information",lynr.getText().toString().trim());
                    // Only the subject goes through JSONObject.quote, which adds the surrounding
                    // quotes and escapes inner ones, e.g. He said "hi" becomes "He said \"hi\"".
                    // The category values are fixed strings without quotes, or empty if none was
                    // chosen.
                    params.put("info_desc","{\"type_key\":\""+ywlxitemid+"\","+"\"type_name\":\""+ywlxitemval+"\",\"title\":" + JSONObject.quote(lyzt.getText().toString().trim()) + "}");
                    // Tells the server how to show the message: each entry maps a label to a
                    // field, with info_desc_json.* pointing into info_desc. The order value (1 to
                    // 5) sets the display sequence, not the position in this array.
                    params.put("show_info","[{\"key\":\"留言类型\",\"value\":\"info_desc_json.type_name\",\"order\":\"2\"},{\"key\":\"留言主题\",\"value\":\"info_desc_json.title\",\"order\":\"3\"},{\"key\":\"联系方式\",\"value\":\"user_contact\",\"order\":\"4\"},{\"key\":\"留言者姓名\",\"value\":\"user_name\",\"order\":\"1\"},{\"key\":\"留言内容\",\"value\":\"information\",\"order\":\"5\"}]");
                    Log.i(TAG, "params===" + params.toString().trim());
                    // The reply is stored before the message is posted, so the handler reads the
                    // value from this request.
                    zdyRequest  = netapi.getZdyRequest(params, "5751","https://wx.gggjj.org.cn/miapp/app00077501.A0003/gateway");
                    Log.i(TAG, "zdyRequest=="+zdyRequest);
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                }
            }).start();
        }
    }
    //  业务类型
    public List<Map<String, String>> getYwlxlistData() {
        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        Map<String,String> map1 = new HashMap<String, String>();
        map1.put("itemid","1");
        map1.put("itemval","未建公积金制度");
        list.add(map1);
        Map<String,String> map2 = new HashMap<String, String>();
        map2.put("itemid","2");
        map2.put("itemval","服务质量");
        list.add(map2);
        Map<String,String> map3 = new HashMap<String, String>();
        map3.put("itemid","3");
        map3.put("itemval","其他");
        list.add(map3);
        return list;
    }
    /**
     * Sends the same fields as checkParamAndCommit as an xUtils POST body, with its reply handled
     * in the callback rather than through the handler.
     */
    private void getLytj() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false,
                null);
        RequestParams params = netapi.getGgParams("5751","https://wx.gggjj.org.cn/miapp/app00077501.A0003/gateway");
        params.addBodyParameter("wkfFlag","6");
        params.addBodyParameter("userid", BaseApp.getInstance().getUserId_2());
        params.addBodyParameter("user_name", name.getText().toString().trim());
        params.addBodyParameter("user_contact", sjhm.getText().toString().trim());
        params.addBodyParameter("information",lynr.getText().toString().trim());
        params.addBodyParameter("info_desc","{\"type_key\":\""+ywlxitemid+"\","+"\"type_name\":\""+ywlxitemval+"\",\"title\":" + JSONObject.quote(lyzt.getText().toString().trim()) + "}");
        params.addBodyParameter("show_info","[{\"key\":\"留言类型\",\"value\":\"info_desc_json.type_name\",\"order\":\"2\"},{\"key\":\"留言主题\",\"value\":\"info_desc_json.title\",\"order\":\"3\"},{\"key\":\"联系方式\",\"value\":\"user_contact\",\"order\":\"4\"},{\"key\":\"留言者姓名\",\"value\":\"user_name\",\"order\":\"1\"},{\"key\":\"留言内容\",\"value\":\"information\",\"order\":\"5\"}]");
        // Allows up to 60000 ms, that is 60 seconds, to open the connection.
        params.setConnectTimeout(60000);
        Log.i(TAG, "留言提交===" + params.toString());
        // Sends the session cookie held by BaseApp along with the request.
        params.addHeader(
                "Cookie", BaseApp
                        .getInstance().getCookieKey());
            x.http().post(params, new NetCommonCallBack<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 网络异常提示: ConnectException尝试连接时是被对方拒绝
                    if (ex.toString().indexOf("ConnectException") > -1) {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxlyActivity.this, "请检查网络设置!");
                    }else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxlyActivity.this, "请求服务器超时!");
                    }
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onSuccess(String result) {
                    JsonParser jp = new JsonParser();
                    // Expects a JSON object with string recode and msg fields. "000000" opens the
                    // success dialog, "299998" goes to showTimeoutDialog with the server's msg,
                    // and any other code shows msg.
                    JsonObject jo = jp.parse(result).getAsJsonObject();
                    String recode = jo.get("recode").getAsString();
                    String msg = jo.get("msg").getAsString();
                    if (recode.equals("000000")) {
                        mProgressHUD.dismiss();
                        showMsgDialog1(ZxlyActivity.this,"提交成功!");
                    }else if(recode.equals("299998")){
                        mProgressHUD.dismiss();
                        showTimeoutDialog(ZxlyActivity.this,msg);
                    }
                    else {
                        mProgressHUD.dismiss();
                        showMsgDialog(ZxlyActivity.this,msg);
                    }
                    super.onSuccess(result);
                }
            });
    }
    @Override
    protected void initParams() {
        // Reads name and phone into fields that findView has already bound, so it depends on
        // findView having run first.
        showBackwardView(true);
        showForwardView(true);
        setTitle("在线留言");
        name.setInfo(BaseApp.getInstance().getUserName());
        sjhm.setInfo(BaseApp.getInstance().getPhone());
        name.setEditEnable(false);
        sjhm.setEditEnable(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zxly_edit;
    }
}
