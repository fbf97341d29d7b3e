/*
 * Loads the repayment plan for the housing fund loan figures passed in the starting intent and
 * lists it. findView reads the four extras and the views, and initParams sends those values to the
 * gateway in one encrypted GET request. A successful decrypted reply is handed to the handler,
 * which binds it to the list and reveals the container. A progress HUD covers the request until
 * the callback dismisses it.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Adapter.DkedssHkjhAdapter;
import com.melriza.gggjj.Bean.DkssHkjhBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HkssResultHkjhActivity extends BaseActivity {
    private ListView listView;
    private DkedssHkjhAdapter mAdapter;
    String TAG = "DkedssResultHkjhActivity";
    private LinearLayout linearlayout_sv;
    private DkssHkjhBean dksshkjhBean;
    private String loanDuration;//预计还贷期限
    private String surplusLoanAmount;//剩余贷款总额
    private String surplusLoanInterestRate;//剩余公积金贷款年利率
    private String repaymentType;//还款方式
    private ProgressHUD mProgressHUD;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("还款计划");
        // Depends on findView having read the four extras first; the request sends those fields as
        // they are, so null if it had not run.
        getGjjInfo();
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.dkss_result_hkjh_list);
        // Made visible only by the handler after a successful reply.
        linearlayout_sv = (LinearLayout) findViewById(R.id.linearlayout_sv);
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
    }

    public void getGjjInfo() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        String centerId = "00077501";//中心号
        String method = "5082";
        String url = "https://gateway.example/miapp/app" + centerId + ".A0604/gateway";
        RequestParams requestParams = netapi.getGgParams(method, url);
        // Only four loan values are sent here, with no commercial loan fields. They are added as
        // plain body parameters solely so that splitUrl can collect them with the existing
        // parameters.
        requestParams.addBodyParameter("loanDuration", loanDuration);
        requestParams.addBodyParameter("surplusLoanAmount", surplusLoanAmount);
        requestParams.addBodyParameter("surplusLoanInterestRate", surplusLoanInterestRate);
        requestParams.addBodyParameter("repaymentType", repaymentType);
        Log.i("TAG", "params===" + requestParams);
        // splitUrl must read the parameters before clearParams empties them; afterwards only the
        // encrypted JSON of that map and five fields are sent.
        Map<String, String> stringMap = BaseApp.splitUrl(requestParams);
        try {
            requestParams.clearParams();
            String acJieguo = new Gson().toJson(stringMap);//将公参转换成json字符串
            YBMAPSM4 ybmaPsm4 = new YBMAPSM4();
            String encrydata = ybmaPsm4.encrypt(acJieguo);//sm4加密
            requestParams.addBodyParameter("centerid", centerId);
            // URL-encodes the encrypted text; if encoding failed, the request would go out with
            // centerid but without decryptKey and the flags.
            requestParams.addBodyParameter("decryptKey", URLEncoder.encode(encrydata, "UTF-8"));
            requestParams.addBodyParameter("decryptFlag", "1");
            requestParams.addBodyParameter("typeFlag", "1");
            requestParams.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        x.http().get(requestParams, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Checked in order on the exception's text: connection failure, socket timeout,
                // then any text containing 404. Each dismisses the HUD and shows its own message;
                // any other error shows nothing here.
                if (throwable.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultHkjhActivity.this, "请检查网络设置!");
                } else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultHkjhActivity.this, "请求服务器超时!");
                } else if (throwable.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultHkjhActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Dismisses the HUD after every outcome, including the success path that only
                // posts to the handler.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // Expects a JSON object whose decryptResult string is decrypted and mapped onto
                // DkssHkjhBean.
                JsonParser parser = new JsonParser();
                JsonElement parse = parser.parse(String.valueOf(result));
                JsonObject asJsonObject = parse.getAsJsonObject();
                JsonElement decryptResult = asJsonObject.get("decryptResult");
                String encrypted = decryptResult.getAsString();
                YBMAPSM4 ybmaPsm4 = new YBMAPSM4();
                String decryptresult = ybmaPsm4.decrypt(encrypted);
                dksshkjhBean = GsonUtils.stringToObject(decryptresult, new DkssHkjhBean());
                if (dksshkjhBean != null) {
                    // recode "000000" counts as success; otherwise code "299998" goes to
                    // showTimeoutDialog, and any other reply or a null bean shows a message.
                    if (dksshkjhBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else if (dksshkjhBean.getCode().equals("299998")) {
                        mProgressHUD.dismiss();
                        showTimeoutDialog(HkssResultHkjhActivity.this, dksshkjhBean.getMsg());
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(HkssResultHkjhActivity.this, dksshkjhBean.getMsg());
                    }
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultHkjhActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The whole bean becomes the single item of a new list, so the adapter always
                // receives exactly one element.
                List<DkssHkjhBean> ls = new ArrayList<>();
                ls.add(dksshkjhBean);
                mAdapter = new DkedssHkjhAdapter(HkssResultHkjhActivity.this, ls);
                // A new adapter is created and set for each successful reply.
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                linearlayout_sv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_hkss_result_hkjh;
    }
}
