/*
 * Sends the loan figures passed in through the launching Intent to a gateway and shows the
 * comparison that the reply returns. findView copies six Intent extras into fields and binds the
 * views. initParams sets up the title bar and calls getGjjInfo, which packs those fields into a
 * request, wraps them in an encrypted decryptKey parameter and sends it. The reply is decrypted
 * into dksssdbjBean, and a success code posts message 1 to the Handler, which copies six result
 * values into the text views and reveals the scroll view. Other codes, unreadable replies and some
 * network errors end in a dialog instead.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Bean.DkssSdbjBean;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.GsonUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HksssdbjActivity extends BaseActivity{

    /**
     * Request inputs, read from Intent extras of the same names in findView; a missing extra
     * leaves its field null.
     */
    String monthRepaymentAmount,repaymentSum,commercialLoanAmount,loanDuration,commercialLoanInterestRate,repaymentType;
    private TextView tv_hkze_ce,tv_hkze_gjjdk,tv_hkze_sydk,tv_yhke_ce,tv_yhke_gjjdk,tv_yhke_sydk;
    /**
     * Decoded reply, set in onSuccess before message 1 is sent and read by the Handler to fill the
     * views.
     */
    private DkssSdbjBean dksssdbjBean;
    String TAG ="DksssdbjActivity";
    private ProgressHUD mProgressHUD;
    private ScrollView sv;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("与商贷比较");
        // Must run after findView has copied the extras, because the request is built from those
        // fields.
        getGjjInfo();
    }

    @Override
    protected void findView() {
        Intent intent=getIntent();
        monthRepaymentAmount=intent.getStringExtra("monthRepaymentAmount");
        repaymentSum=intent.getStringExtra("repaymentSum");
        commercialLoanAmount=intent.getStringExtra("commercialLoanAmount");
        loanDuration=intent.getStringExtra("loanDuration");
        commercialLoanInterestRate=intent.getStringExtra("commercialLoanInterestRate");
        repaymentType=intent.getStringExtra("repaymentType");
        tv_yhke_gjjdk=findViewById(R.id.tv_yhke_gjjdk);
        tv_yhke_sydk=findViewById(R.id.tv_yhke_sydk);
        tv_yhke_ce=findViewById(R.id.tv_yhke_ce);
        tv_hkze_gjjdk=findViewById(R.id.tv_hkze_gjjdk);
        tv_hkze_sydk=findViewById(R.id.tv_hkze_sydk);
        tv_hkze_ce=findViewById(R.id.tv_hkze_ce);
        sv=findViewById(R.id.sv);
    }
    /**
     * Builds and sends the comparison request. The six inputs are first added as plain body
     * parameters, and splitUrl turns those params into a map. The params are then cleared and
     * rebuilt with the center id, the map serialized to JSON, encrypted with YBMAPSM4 and
     * URL-encoded as decryptKey, and three flags set to 1.
     */
    public void getGjjInfo(){
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        RequestParams params = netapi.getGgParams("5082", "https://wx.fund-center.example/miapp/app00077501.A0603/gateway");
        params.addBodyParameter("monthRepaymentAmount", monthRepaymentAmount);
        params.addBodyParameter("repaymentSum", repaymentSum);
        params.addBodyParameter("commercialLoanAmount", commercialLoanAmount);
        params.addBodyParameter("loanDuration", loanDuration);
        params.addBodyParameter("commercialLoanInterestRate", commercialLoanInterestRate);
        params.addBodyParameter("repaymentType", repaymentType);
        Log.i("TAG","params==="+params);
        Map mapgw = BaseApp.splitUrl(params);
        String json = "";
        try {
            // Runs only after splitUrl has taken the plain parameters, so from here on the inputs
            // travel only inside decryptKey.
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            json = new Gson().toJson(mapgw);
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
                // Errors are matched by the exception's text: connection failures, timeouts and
                // any text containing 404 each get a dialog, while other errors get none here.
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HksssdbjActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HksssdbjActivity.this, "请求服务器超时!");
                }  else if (ex.toString().contains("404")){
                    mProgressHUD.dismiss();
                    showMsgDialog(HksssdbjActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the progress dialog on paths that did not dismiss it, such as success
                // code 000000 and unmatched errors.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // The outer reply is a JSON object whose decryptResult string holds the encrypted
                // body; the decrypted text is mapped onto a new DkssSdbjBean.
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(String.valueOf(result)).getAsJsonObject();
                String key = object.get("decryptResult").getAsString();
                String resultdecrypt = new YBMAPSM4().decrypt(key);
                dksssdbjBean = GsonUtils.stringToObject(resultdecrypt, new DkssSdbjBean());
                if (dksssdbjBean != null) {
                    // Code 000000 defers the view updates to the Handler, 299998 opens the timeout
                    // dialog, and any other code shows the reply's msg.
                    if (dksssdbjBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    }else if ("299998".equals(dksssdbjBean.getCode())){
                        mProgressHUD.dismiss();
                        showTimeoutDialog(HksssdbjActivity.this,dksssdbjBean.getMsg());
                    }else {
                        mProgressHUD.dismiss();
                        showMsgDialog(HksssdbjActivity.this, dksssdbjBean.getMsg());
                    }
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(HksssdbjActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // Monthly figures go into the tv_yhke views and totals into the tv_hkze views,
                // each split as surplus, commercial and balance.
                tv_yhke_gjjdk.setText(dksssdbjBean.getResult().getSurplusMonthRepaymentAmount());
                tv_yhke_sydk.setText(dksssdbjBean.getResult().getCommercialMonthRepaymentAmount());
                tv_yhke_ce.setText(dksssdbjBean.getResult().getBalanceMonthRepaymentAmount());

                tv_hkze_gjjdk.setText(dksssdbjBean.getResult().getSurplusRepaymentSum());
                tv_hkze_sydk.setText(dksssdbjBean.getResult().getCommercialRepaymentSum());
                tv_hkze_ce.setText(dksssdbjBean.getResult().getBalanceRepaymentSum());
                sv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_hkss_sdbj;
    }
}
