/*
 * Fetches the signed-in user's fund account details from a remote gateway and shows them as a
 * titled list. initParams starts getGjjInfo, which builds a JSON message from the user id and
 * branch code held by BaseApp. It folds all request parameters into one encrypted, URL-encoded
 * decryptKey field and sends it with an xUtils GET. The reply's decryptResult is decrypted with
 * the same YBMAPSM4 class and parsed into zhcxBean. On success the handler reads zhcxBean on
 * message 1 to fill the list, and onFinished dismisses the progress dialog whatever the outcome.
 */
package com.melriza.gggjj.Activity.gjj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.TitleInfoAdapter;
import com.melriza.gggjj.Bean.CommonBean;
import com.melriza.gggjj.Bean.ZhcxBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.Common.Util.Utils;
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

/**
 * 公积金基础信息查询    账户信息展示
 */
public class GjjInfoActivity extends BaseActivity {

    private static String TAG = "GjjInfoActivity";

    /**
     * Created in getGjjInfo before the request is sent, so every callback below can dismiss it.
     */
    private ProgressHUD mProgressHUD;
    private JSONObject ybmsg;
    /**
     * Written by the network callback and read by the handler, which expects a successful response
     * to be stored here before message 1 arrives.
     */
    private ZhcxBean zhcxBean;

    private TitleInfoAdapter mAdapter;
    private ListView lv1;
    private Button btnMxcx;
    private ScrollView sv;

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_gjj;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("公积金账户查询");
        // btnMxcx is dereferenced next, so findView must already have bound it; getGjjInfo only
        // starts the request and returns.
        getGjjInfo();
        btnMxcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the detail query screen by implicit action with no extras, so some
                // activity must be registered for that action.
                intent.setAction("com.gggjj.app.GJJMXCX");
                startActivity(intent);

            }
        });
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        lv1 = (ListView) findViewById(R.id.lv_1);
        btnMxcx = (Button) findViewById(R.id.btn_mxcx);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Copies the four fields of each returned record into CommonBean items for
                    // TitleInfoAdapter; an empty data list gives an empty list view.
                    List<CommonBean> list = new ArrayList<>();
                    for (int i = 0; i < zhcxBean.getData().size(); i++) {
                        CommonBean bean = new CommonBean();
                        bean.setTitle(zhcxBean.getData().get(i).getTitle());
                        bean.setInfo(zhcxBean.getData().get(i).getInfo());
                        bean.setName(zhcxBean.getData().get(i).getName());
                        bean.setFormat(zhcxBean.getData().get(i).getFormat());
                        list.add(bean);
                    }
                    mAdapter = new TitleInfoAdapter(GjjInfoActivity.this,list);
                    lv1.setAdapter(mAdapter);
                    // The list sits inside a ScrollView, so its height is set from its children to
                    // show all rows, then the view scrolls to the top and is made visible.
                    Utils.setListViewHeightBasedOnChildren(lv1);
                    sv.smoothScrollTo(0, 0);
                    mProgressHUD.dismiss();
                    sv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    /**
     * 开始查询
     */
    public void getGjjInfo() {
        try {
            ybmsg = new JSONObject();
            ybmsg.put("zjhm", BaseApp.getInstance().getUserId_2());
            ybmsg.put("BrcCode", BaseApp.getInstance().getBrcCode());
        } catch (JSONException e) {
            // The exception is only printed, so a failed put leaves ybmsg with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);

        //拿到params
        RequestParams params = netapi.getGgParams("7020", "https://wx.fund.example/miapp/app00077501.A0301/gateway");


        // The message is added as an ordinary body parameter so that splitUrl below picks it up
        // with the rest.
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());

        // 拆出参数后整体加密，作为 decryptKey 发送
        Map<String, String> paramsMap = BaseApp.splitUrl(params);
        Gson gson=new Gson();
        String strmap=gson.toJson(paramsMap);
        try {
            params.clearParams();
            params.addBodyParameter("centerid","00077501");
            // The encrypted JSON is URL-encoded as UTF-8; if that throws, decryptKey and the three
            // flags after it are not added.
            params.addBodyParameter("decryptKey",URLEncoder.encode(new YBMAPSM4().encrypt(strmap),"UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are sorted by matching text in the exception's string form; any other
                // error shows no dialog here and goes only to the superclass handler.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjInfoActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjInfoActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjInfoActivity.this, "errorCode: 404, msg: Not Found!");
                }

                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after every outcome, which also covers error cases above that show no
                // message.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {

                // The reply is a JSON object whose decryptResult string holds the encrypted
                // payload, decrypted here into JSON text for ZhcxBean.
                JsonObject responseBody= new JsonParser().parse(String.valueOf(result)).getAsJsonObject();
                String decryptResult = responseBody.get("decryptResult").getAsString();
                String resultText= new YBMAPSM4().decrypt(decryptResult);
                zhcxBean = GsonUtils.stringToObject(resultText, new ZhcxBean());
                if (zhcxBean != null) {
                    // A recode of "000000" is treated as success and rendering is posted to the
                    // handler; a code of "299998" gets the timeout dialog instead of a plain
                    // message.
                    if (zhcxBean.getRecode().equals("000000")) {
                        mProgressHUD.dismiss();
                        handler.sendEmptyMessage(1);
                    } else if (zhcxBean.getCode().equals("299998")) {
                        mProgressHUD.dismiss();
                        showTimeoutDialog(GjjInfoActivity.this, zhcxBean.getMsg());
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(GjjInfoActivity.this, zhcxBean.getMsg());
                    }
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(GjjInfoActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });

    }
}
