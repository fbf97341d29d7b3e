/*
 * Runs a loan repayment trial calculation and shows the results. It reads the loan figures from
 * the starting intent, sends them to the gateway in one encrypted GET request, and fills two sets
 * of result text views from the decrypted reply. findView reads the extras and wires the two
 * buttons, and initParams starts the request. The network callback hands a successful reply to the
 * handler, which writes the results on the thread that created the activity. The
 * monthRepaymentAmount and repaymentSum fields are shared between the handler and the comparison
 * button, so that button forwards real values only after a successful reply has arrived.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Bean.DkssResultBean;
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

public class HkssResultActivity extends BaseActivity {
    private LinearLayout layout_sdresult, linearlayout_gjjdk;
    private Button btn_dkss_hkjh, btn_dkss_ysdbj;
    private TextView tv_gdyhke, tv_gdyhlxze, tv_gdhkze, tv_sdyhke, tv_sdyhlxze, tv_sdhkze;
    String TAG = "DkedssResultActivity";
    private String loanDuration;//预计还贷期限
    private String surplusLoanAmount;//剩余公积金贷款总额
    private String surplusLoanInterestRate;//剩余公积金贷款年利率
    private String repaymentType;//还款方式
    private DkssResultBean dkssresultBean;
    /**
     * Filled only by the handler on a successful reply; until then the comparison button forwards
     * an empty string rather than null.
     */
    private String monthRepaymentAmount = "";
    private String repaymentSum = "";
    private ProgressHUD mProgressHUD;
    private String commercialLoanAmount;//剩余商贷贷款总额
    private String commercialLoanInterestRate;//剩余商贷贷款年利率
    private ScrollView sv;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("还款试算结果");
        // Builds the request from the fields findView read from the intent, so findView must have
        // run first; otherwise every loan body parameter would be null.
        getGjjInfo();
    }

    @Override
    protected void findView() {
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        commercialLoanInterestRate = intent.getStringExtra("commercialLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        commercialLoanAmount = intent.getStringExtra("commercialLoanAmount");
        String flag = intent.getStringExtra("flag");
        layout_sdresult = (LinearLayout) findViewById(R.id.layout_sdresult);
        linearlayout_gjjdk = (LinearLayout) findViewById(R.id.linearlayout_gjjdk);
        tv_gdyhke = (TextView) findViewById(R.id.tv_gdyhke);
        tv_gdyhlxze = (TextView) findViewById(R.id.tv_gdyhlxze);
        tv_gdhkze = (TextView) findViewById(R.id.tv_gdhkze);
        tv_sdyhke = (TextView) findViewById(R.id.tv_sdyhke);
        tv_sdyhlxze = (TextView) findViewById(R.id.tv_sdyhlxze);
        tv_sdhkze = (TextView) findViewById(R.id.tv_sdhkze);
        btn_dkss_hkjh = (Button) findViewById(R.id.btn_dkss_hkjh);
        btn_dkss_ysdbj = (Button) findViewById(R.id.btn_dkss_ysdbj);
        sv = (ScrollView) findViewById(R.id.sv);
        // A flag of "2" hides the housing fund block and the comparison button, leaving
        // layout_sdresult; any other value hides layout_sdresult instead. The handler still fills
        // the text views of both blocks.
        if (flag.equals("2")) {
            linearlayout_gjjdk.setVisibility(View.GONE);
            btn_dkss_ysdbj.setVisibility(View.GONE);
        } else {
            layout_sdresult.setVisibility(View.GONE);
        }
        btn_dkss_hkjh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the housing fund amount, duration, rate and repayment type go to the
                // repayment plan screen; the commercial loan amount and rate are not passed on.
                Intent intent = new Intent(HkssResultActivity.this, HkssResultHkjhActivity.class);
                intent.putExtra("surplusLoanAmount", surplusLoanAmount);//剩余贷款总额
                intent.putExtra("loanDuration", loanDuration);//预计还贷期限
                intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRate);//剩余公积金贷款年利率
                intent.putExtra("repaymentType", repaymentType);//还款方式
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        btn_dkss_ysdbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//还贷试算省商贷比较
                // Sends the two figures the handler saved, so before a successful reply both are
                // empty strings. The key commercialLoanAmount carries surplusLoanAmount here, not
                // the commercialLoanAmount field.
                Intent intent = new Intent(HkssResultActivity.this, HksssdbjActivity.class);
                intent.putExtra("monthRepaymentAmount", monthRepaymentAmount);//月还款额
                intent.putExtra("repaymentSum", repaymentSum);//还款利息总和
                intent.putExtra("commercialLoanAmount", surplusLoanAmount);//剩余贷款总额
                intent.putExtra("loanDuration", loanDuration);//预计还贷期限
                intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRate);//商贷年利率
                intent.putExtra("repaymentType", repaymentType);//还款方式
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    public void getGjjInfo() {
        mProgressHUD = ProgressHUD.show(HkssResultActivity.this, "请稍候...", false, false, null);
        String centerId = "00077501";//中心号
        String method = "5082";
        String url = "https://gateway.example/miapp/app" + centerId + ".A0602/gateway";
        RequestParams requestParams = netapi.getGgParams(method, url);
        // The loan values are added as plain body parameters only so that splitUrl can collect
        // them together with the parameters already in requestParams.
        requestParams.addBodyParameter("loanDuration", loanDuration);
        requestParams.addBodyParameter("surplusLoanAmount", surplusLoanAmount);
        requestParams.addBodyParameter("surplusLoanInterestRate", surplusLoanInterestRate);
        requestParams.addBodyParameter("commercialLoanInterestRate", commercialLoanInterestRate);
        requestParams.addBodyParameter("repaymentType", repaymentType);
        requestParams.addBodyParameter("commercialLoanAmount", commercialLoanAmount);
        Log.i("TAG", "params===" + requestParams);
        // splitUrl has to read the parameters before clearParams empties them; after clearing, the
        // request carries only the encrypted JSON of that map plus the five fields added below.
        Map<String, String> stringMap = BaseApp.splitUrl(requestParams);
        try {
            requestParams.clearParams();
            String acJieguo = new Gson().toJson(stringMap);//将公参转换成json字符串
            YBMAPSM4 ybmaPsm4 = new YBMAPSM4();
            String encrydata = ybmaPsm4.encrypt(acJieguo);//sm4加密
            requestParams.addBodyParameter("centerid", centerId);
            // The encrypted text is URL-encoded before it is added. UTF-8 is always supported, so
            // the catch is not expected to run; if it did, the request would go out with centerid
            // but without decryptKey and the flags.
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
                // Matches on the exception's text, checked in order: a ConnectException, a
                // SocketTimeoutException, or any text containing 404 each dismiss the HUD and show
                // their own message. Other errors show nothing here and are only passed to the
                // superclass.
                if (throwable.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultActivity.this, "请检查网络设置!");
                } else if (throwable.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultActivity.this, "请求服务器超时!");
                } else if (throwable.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the HUD is dismissed on every path, including
                // the success path that only posts to the handler.
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // The reply must be a JSON object whose decryptResult member holds the encrypted
                // payload as a string; that string is decrypted and mapped onto DkssResultBean.
                JsonParser parser = new JsonParser();
                JsonElement parse = parser.parse(String.valueOf(result));
                JsonObject asJsonObject = parse.getAsJsonObject();
                JsonElement decryptResult = asJsonObject.get("decryptResult");
                String encrypted = decryptResult.getAsString();
                YBMAPSM4 ybmaPsm4 = new YBMAPSM4();
                String decryptresult = ybmaPsm4.decrypt(encrypted);
                dkssresultBean = GsonUtils.stringToObject(decryptresult, new DkssResultBean());
                // Success is decided by recode equal to "000000". Otherwise a code of "299998"
                // goes to showTimeoutDialog, and any other reply shows its msg. A null bean shows
                // a fixed message asking the user to go back and enter the screen again.
                if (dkssresultBean != null) {
                    if (dkssresultBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else if (dkssresultBean.getCode().equals("299998")) {
                        mProgressHUD.dismiss();
                        showTimeoutDialog(HkssResultActivity.this, dkssresultBean.getMsg());
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(HkssResultActivity.this, dkssresultBean.getMsg());
                    }
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(HkssResultActivity.this, "数据有误,请返回上一界面后重新进入");
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Created along with the activity, so it runs on that thread's looper; message 1 is the only
     * one it handles.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_sdyhlxze.setText(dkssresultBean.getResult().getSdrepaymentSum());
                tv_sdyhke.setText(dkssresultBean.getResult().getSdmonthRepaymentAmount());
                tv_sdhkze.setText(dkssresultBean.getResult().getSdrepaymentRateSum());
                // repaymentSum takes getRepaymentRateSum, the value shown in tv_gdhkze, while
                // tv_gdyhlxze shows getRepaymentSum; the comparison button forwards these two
                // fields.
                monthRepaymentAmount = dkssresultBean.getResult().getMonthRepaymentAmount();
                tv_gdyhke.setText(monthRepaymentAmount);
                repaymentSum = dkssresultBean.getResult().getRepaymentRateSum();
                tv_gdhkze.setText(repaymentSum);
                tv_gdyhlxze.setText(dkssresultBean.getResult().getRepaymentSum());
                // This is the only place the code makes the scroll view visible, so results appear
                // only after a successful reply.
                sv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_hkss_result;
    }
}
