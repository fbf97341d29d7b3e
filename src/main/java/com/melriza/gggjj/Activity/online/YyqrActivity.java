/*
 * Confirms an appointment chosen on earlier screens. initParams copies the business, branch, date,
 * slot and time interval choices from the intent extras and shows four of them. Tapping the button
 * runs getYyqr, which POSTs these values together with the phone number from BaseApp. On recode
 * 000000 it keeps any apponum the server returns and posts message 1. The handler then forwards
 * branch, date, business, interval and apponum to YywcActivity.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class YyqrActivity extends BaseActivity implements Constant {

    public static final String TAG = "YyqrActivity";
    /**
     * Fixed in initParams and passed as the request code to getGgParams.
     */
    private String buzType;
    private ProgressHUD mProgressHUD;
    private TextView tv_ywlx;
    private TextView tv_yywd;
    private TextView tv_yyrq;
    private TextView tv_yysj;
    private Button btn_next;
    private String appobusiid;
    private String appobranchid;
    private String appobusiname;
    private String appobranchname;
    private String appodate;
    /**
     * Set only when the success response carries apponum; otherwise it keeps its earlier value,
     * null at first, and that is what reaches YywcActivity.
     */
    private String apponum;
    private String appocnt;
    private String appotpldetailid;
    private String timeinterval;

    @Override
    protected int getLayout() {
        return R.layout.activity_yyqr;
    }

    @Override
    protected void findView() {
        tv_ywlx = (TextView) findViewById(R.id.tv_ywlx);
        tv_yywd = (TextView) findViewById(R.id.tv_yywd);
        tv_yyrq = (TextView) findViewById(R.id.tv_yyrq);
        tv_yysj = (TextView) findViewById(R.id.tv_yysj);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        // Each extra missing from the intent reads as null, and that null flows on to the labels,
        // the request and the next screen.
        appobusiname = getIntent().getStringExtra("appobusiname");
        appobusiid = getIntent().getStringExtra("appobusiid");
        appobranchname = getIntent().getStringExtra("appobranchname");
        appobranchid = getIntent().getStringExtra("appobranchid");
        appodate = getIntent().getStringExtra("appodate");
        appocnt = getIntent().getStringExtra("appocnt");
        appotpldetailid = getIntent().getStringExtra("appotpldetailid");
        timeinterval = getIntent().getStringExtra("timeinterval");
        buzType="5341";
        tv_ywlx.setText(appobusiname);
        tv_yywd.setText(appobranchname);
        tv_yyrq.setText(appodate);
        tv_yysj.setText(timeinterval);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getYyqr();
            }
        });
    }

    public void getYyqr(){
        // Shown on each tap; onFinished dismisses it again once the request ends, whatever the
        // outcome.
        mProgressHUD = ProgressHUD.show(YyqrActivity.this, "请稍候...", false, false, null);
        RequestParams ggParams = netapi.getGgParams(buzType, "https://portal.example/miapp/app00077501.A0614/gateway");
        ggParams.addBodyParameter("appodate",appodate);
        ggParams.addBodyParameter("appobusiid", appobusiid);
        ggParams.addBodyParameter("appobranchid", appobranchid);
        ggParams.addBodyParameter("appobranchname",appobranchname);
        ggParams.addBodyParameter("appobusiname",appobusiname);
        // The phone number comes from the BaseApp singleton rather than from the intent extras.
        ggParams.addBodyParameter("phone", BaseApp.getInstance().getPhone());
        ggParams.addBodyParameter("appotpldetailid",appotpldetailid);
        ggParams.addBodyParameter("timeinterval",timeinterval);
        Log.i("TAG", "params===" + ggParams);
        x.http().post(ggParams, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only connection, timeout and 404 errors show a dialog; any other error shows
                // nothing, though the HUD still closes in onFinished.
                if (throwable.toString().indexOf("ConnectException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(YyqrActivity.this,"请检查网络设置!");
                }else if (throwable.toString().indexOf("SocketTimeoutException")>-1){
                    mProgressHUD.dismiss();
                    showMsgDialog(YyqrActivity.this,"请求服务器超时!");
                }else if (throwable.toString().contains("404")){
                    mProgressHUD.dismiss();
                    showMsgDialog(YyqrActivity.this,"errorCode: 404, msg: Not Found!");
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                // Parsed with Gson's JsonParser; recode and msg are read without a has check,
                // while apponum is checked with has before it is read.
                JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                String recode = asJsonObject.get("recode").getAsString();
                String msg = asJsonObject.get("msg").getAsString();
                if (recode.equals("000000")){
                    mProgressHUD.dismiss();
                    if (asJsonObject.has("apponum")){
                        apponum = asJsonObject.get("apponum").getAsString();
                    }
                    // The handler reads the activity fields, so apponum is assigned before this
                    // message is sent.
                    handler.sendEmptyMessage(1);
                }else if (recode.equals("299998")){
                    mProgressHUD.dismiss();
                    showTimeoutDialog(YyqrActivity.this, msg);
                }else {
                    mProgressHUD.dismiss();
                    showMsgDialog(YyqrActivity.this, msg);
                }
                super.onSuccess(s);
            }
        });
    }

    // Opens the confirmation page once the appointment is booked
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                Intent intent = new Intent(YyqrActivity.this, YywcActivity.class);
                intent.putExtra("appobranchname",appobranchname);
                intent.putExtra("appodate",appodate);
                intent.putExtra("appobusiname",appobusiname);
                intent.putExtra("timeinterval",timeinterval);
                intent.putExtra("apponum",apponum);
                startActivity(intent);
            }
        }
    };
}
