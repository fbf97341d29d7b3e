/*
 * Shows the details of one loan account, picked by the "jkhth" intent extra, and opens its
 * repayment detail screen. initParams reads the extra and calls getLoanInfo. getLoanInfo packs the
 * query into JSON, encrypts it with YBMAPSM4 and sends it as a GET request. onSuccess decrypts the
 * reply into dkzhcxBean and, on success, posts message 1 to the handler. The handler turns the
 * result rows into CommonBean items for the list. dkzhcxBean is shared between the network
 * callback and the handler.
 */
package com.melriza.gggjj.Activity.dk;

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
import com.melriza.gggjj.Bean.DkzhcxBean;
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

public class LoanInfoActivity extends BaseActivity{


    private static String TAG = "LoanInfoActivity";
    private ScrollView sv;
    private ListView lv1;
    private Button btnMxcx;

    private ProgressHUD mProgressHUD;
    /**
     * Set only in onSuccess; the handler reads it when message 1 arrives, which is only sent after
     * it has been set and found non-null.
     */
    private DkzhcxBean dkzhcxBean;
    /**
     * Loan contract number taken from the intent; used as the query key and passed on to
     * LoanInfoHkmxActivity.
     */
    private String jkhth;

    private JSONObject ybmsg;


    private TitleInfoAdapter mAdapter;

    //使用Handler发送信息
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    List<CommonBean> data = new ArrayList<>();

                    // Copies the four display fields of each result row; an empty result gives an
                    // empty list, and the scroll view is still shown.
                    for (int i = 0; i < dkzhcxBean.getResult().size(); i++) {
                        CommonBean bean = new CommonBean();
                        bean.setTitle(dkzhcxBean.getResult().get(i).getTitle());
                        bean.setInfo(dkzhcxBean.getResult().get(i).getInfo());
                        bean.setName(dkzhcxBean.getResult().get(i).getName());
                        bean.setFormat(dkzhcxBean.getResult().get(i).getFormat());
                        data.add(bean);

                    }


                    mAdapter = new TitleInfoAdapter(LoanInfoActivity.this, data);
                    lv1.setAdapter(mAdapter);
                    // Called after setAdapter, so it works with the rows just set; the view then
                    // scrolls back to the top.
                    Utils.setListViewHeightBasedOnChildren(lv1);
                    sv.smoothScrollTo(0, 0);
                    mProgressHUD.dismiss();
                    sv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        lv1 = (ListView) findViewById(R.id.lv_1);
        btnMxcx = (Button) findViewById(R.id.btn_mxcx);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("贷款账户查询");
        // Null if the extra is missing; org.json's put with a null value removes the key, so the
        // query then has no contract fields.
        jkhth = getIntent().getStringExtra("jkhth");

        //请求http接口获取当前贷款账户信息
        getLoanInfo();

        // The listener only forwards jkhth, so the detail screen opens even while the query is
        // still loading.
        btnMxcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoanInfoActivity.this, LoanInfoHkmxActivity.class);
                i.putExtra("jkhth", jkhth);
                startActivity(i);
            }
        });
    }

    public void getLoanInfo() {


        //ybmsg需要动态传入登录用户的身份证号条件
        try {

            ybmsg = new JSONObject();
            // The same contract number is sent under both keys.
            ybmsg.put("jkhtbh", jkhth);
            ybmsg.put("loancontractno", jkhth);
            // The "zjhm" field is filled from BaseApp's getLoancontrnum value.
            ybmsg.put("zjhm", BaseApp.getInstance().getLoancontrnum());
            ybmsg.put("BrcCode", BaseApp.getInstance().getBrcCode());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Not cancelable; each outcome of the request below dismisses it.
        mProgressHUD = ProgressHUD.show(LoanInfoActivity.this, "请稍候...", false, false, null);
        //连接网络，先获取bizContent，并对数据进行加密
        //接口号5071
        RequestParams params = netapi.getGgParams("5071", "https://api.example/miapp/app00077501.A0401/gateway");
        //参数为ybmsg
        params.addBodyParameter("ybmapMessage", ybmsg.toString().trim());

        // The map must be taken before clearParams, because the plain fields are dropped there and
        // survive only inside the encrypted decryptKey.
        Map<String, String> map = BaseApp.splitUrl(params);
        try {
            //生成加密的bizContent
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            // The map is serialised to JSON, encrypted, then URL-encoded as UTF-8 before being
            // added as a body parameter.
            params.addBodyParameter("decryptKey", URLEncoder.encode(new YBMAPSM4().encrypt(new Gson().toJson(map)), "UTF-8"));
            params.addBodyParameter("decryptFlag", "1");
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Connection and timeout errors get their own message; any other error a general
                // one.
                if (throwable.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoActivity.this, "请检查网络设置!");
                } else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoActivity.this, "请求服务器超时!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoanInfoActivity.this, "网络请求失败！");
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onSuccess(String s) {
                //解密bizContent里面的数据
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(String.valueOf(s)).getAsJsonObject();
                // The reply is a JSON object whose "decryptResult" string holds the encrypted
                // payload, decrypted with the same YBMAPSM4 class as the request.
                String miyao = json.get("decryptResult").getAsString();

                YBMAPSM4 us = new YBMAPSM4();
                String bizContent = us.decrypt(miyao);


                //解密后的数据转为对象
                dkzhcxBean = GsonUtils.stringToObject(bizContent, new DkzhcxBean());

                if (dkzhcxBean != null) {

                    // Only a recode of "000000" fills the list; otherwise code "299998" shows the
                    // timeout dialog, and any other value shows the server message.
                    if (dkzhcxBean.getRecode().equals("000000")) {
                        mProgressHUD.dismiss();

                        handler.sendEmptyMessage(1);

                    } else if (dkzhcxBean.getCode().equals("299998")) {
                        mProgressHUD.dismiss();
                        showTimeoutDialog(LoanInfoActivity.this, dkzhcxBean.getMsg());
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(LoanInfoActivity.this, dkzhcxBean.getMsg());
                    }
                } else {
                    mProgressHUD.dismiss();
                    // A null bean means the decrypted text did not map to DkzhcxBean, and the user
                    // is asked to go back and enter the screen again.
                    showMsgDialog(LoanInfoActivity.this, "数据有误,请返回上一界面后重新进入");
                }

                super.onSuccess(s);
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_layout_loaninfo;
    }
}
