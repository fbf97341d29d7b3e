/*
 * Logs a user in by identity-card number after a face verification in Alipay. The button checks
 * that the ID has 18 characters and that the agreement box is ticked. GoZfb then asks the gateway
 * for a verification URL on a worker thread and posts message 9, and the handler stores bizNo in
 * BaseApp and opens the URL in Alipay or offers a download. On resume, if BaseApp's return and
 * first flags are both "1", doLogin sends the login request. A successful reply fills the profile
 * fields, and message 0 (or 13 from LoginMsgReceiver) leads to afterLoginConnectSuc, which copies
 * them into BaseApp, broadcasts the login and opens MainActivity.
 */
package com.melriza.gggjj.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginSlActivity extends BaseActivity {
    private static String TAG = LoginSlActivity.class.getSimpleName();
    private ImageView iv_back;
    private Button btn_rlsb;
    private EditText et_yhm;
    private CheckBox checkbox;
    private TextView text_xieyi;

    private String tel;//电话
    private String certinumtype;//证件类型
    private String username;//用户姓名
    private String certinum;//证件号码
    private String grzh;//公积金账号
    private String dwzh;//单位账号
    private String dwmc;//单位名称
    private String cdgx;
    private String sex;//性别
    private String custid;//会员key
    /**
     * Set in doLogin from the length of the entered ID and copied into BaseApp after login.
     */
    private String userIdType;
    private String __token;// 登录唯一凭证信息
    private JSONObject ybmsg;
    /**
     * Written by the worker thread in GoZfb and read by the handler once message 9 arrives.
     */
    private JSONObject zfbRequest;
    /**
     * 进度条
     */
    private ProgressHUD mProgressHUD;

    @Override
    protected void initParams() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefills the last ID that logged in successfully, which doLogin saves through setMoren.
        if (!"".equals(BaseApp.getInstance().getMoren())) {
            et_yhm.setText(BaseApp.getInstance().getMoren());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已同意" + "《用户隐私协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent ysintent = new Intent(LoginSlActivity.this, YsXieyiActivity.class);
                startActivity(ysintent);
            }
        };
        // "我已同意" is 4 characters and "《用户隐私协议》" is 8, so the range 4 to 12 covers exactly the
        // bracketed title.
        builder.setSpan(clickableSpan, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_xieyi.setText(builder);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#DD4E45")), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan gets no taps. setText is called again so
        // the color span added after the first call is shown.
        text_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        text_xieyi.setText(builder);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_rlsb = (Button) findViewById(R.id.btn_rlsb);
        et_yhm = (EditText) findViewById(R.id.et_yhm);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        text_xieyi = (TextView) findViewById(R.id.text_xieyi);
        // One shared listener switches on the view id; btn_rlsb is the only view given it here.
        btn_rlsb.setOnClickListener(listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_loginsl;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rlsb:
                    checkParamsToLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The checks run in order, and the first that fails shows a toast and stops. For example, 17
     * characters give the 18-digit toast even when the box is unticked.
     */
    public void checkParamsToLogin() {
        if ("".equals(et_yhm.getText().toString().trim())) {
            ToastUtils.showLong(LoginSlActivity.this, "请输入身份证号");
        } else if (et_yhm.getText().toString().trim().length() != 18) {
            ToastUtils.showLong(LoginSlActivity.this, "请输入18位身份证号");
        } else if (!checkbox.isChecked()) {
            ToastUtils.showLong(LoginSlActivity.this, "请阅读《用户隐私协议》");
        } else {
            GoZfb();
        }
    }

    /**
     * getZdyRequest returns the parsed response directly. It runs on a new thread, and the result
     * reaches the main-thread handler through zfbRequest and message 9.
     */
    private void GoZfb() {
        mProgressHUD = ProgressHUD.show(LoginSlActivity.this, "校验中...", true, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //调用远程接口
                Map<String, String> params = new HashMap<>();
                params.put("bodyCardNumber", BaseApp.getInstance().aes.encrypt(et_yhm.getText().toString().trim()));
                // The return path is encrypted in the same way as the ID number.
                params.put("turnPath", BaseApp.getInstance().aes.encrypt("exampleapp://goods:2222/home"));
                Log.i(TAG, "params==" + params.toString());
                zfbRequest = netapi.getZdyRequest(params, "5449",
                        "https://gateway.example/miapp/app00077501.A0006/gateway");
                Log.i(TAG, "zfbRequest==" + zfbRequest);
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Message 9 carries the verification reply. Message 0 comes from doLogin's success and message
     * 13 from LoginMsgReceiver, and both lead to afterLoginConnectSuc.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    try {
                        // A missing recode or msg defaults to "", so a reply without recode shows
                        // the error dialog with empty text.
                        if (zfbRequest != null) {
                            String recode = "";
                            if (zfbRequest.has("recode")) {
                                recode = zfbRequest.getString("recode");
                            }
                            String msg2 = "";
                            if (zfbRequest.has("msg")) {
                                msg2 = zfbRequest.getString("msg");
                            }
                            if ("000000".equals(recode)) {//返回正确
                                mProgressHUD.dismiss();
                                // getString throws if bizNo or certifyUrl is missing. The catch
                                // below then only prints the trace, and the HUD is already closed.
                                String bizNo = zfbRequest.getString("bizNo");
                                String certifyUrl = zfbRequest.getString("certifyUrl");
                                // Stored on the application object rather than in a field of this
                                // activity.
                                BaseApp.getInstance().setBizNo(bizNo);
                                Log.i(TAG, "bizNo====" + bizNo);
                                Log.i(TAG, "certifyUrl====" + certifyUrl);
                                doVerify(certifyUrl);//直接拉起支付宝刷脸
                            } else {
                                mProgressHUD.dismiss();
                                showMsgDialog(LoginSlActivity.this, msg2);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(LoginSlActivity.this, "返回数据为空！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    afterLoginConnectSuc();
                    break;
                case 13:
                    Log.i(TAG, "mqtt connected");
                    afterLoginConnectSuc();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the login body from the upper-cased ID, so "…x" and "…X" send the same value, and
     * sends it to the login gateway with the device token.
     */
    private void doLogin() {
        try {
            ybmsg = new JSONObject();
            ybmsg.put("dlyyh", BaseApp.getInstance().aes.encrypt(et_yhm.getText().toString().trim().toUpperCase()));// 登录名
            ybmsg.put("dlmm", BaseApp.getInstance().aes.encrypt(""));// 登录密码
            ybmsg.put("flag", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProgressHUD = ProgressHUD.show(LoginSlActivity.this, "登录中...", true, false, null);
        // An 11-character entry gives "05" and any other length gives "02". An ID that passed
        // checkParamsToLogin has 18 characters, so it gives "02".
        if (et_yhm.getText().toString().trim().length() == 11) {
            userIdType = "05";
        } else {
            userIdType = "02";
        }
        // The plain upper-cased ID goes to getLoginGgParams, and an encrypted copy goes inside
        // ybmsg.
        RequestParams params = netapi.getLoginGgParams(et_yhm.getText().toString().trim().toUpperCase(), userIdType,
                "5432", "https://gateway.example/miapp/app00077501.A0202/gateway");//5432
        params.addBodyParameter("ybmapMessage", ybmsg.toString());
        params.addBodyParameter("devtoken", BaseApp.getInstance().getDevtoken());
        Log.i("TAG", "params===" + params);
        x.http().get(params, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginSlActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginSlActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginSlActivity.this, "errorCode: 404, msg: Not Found!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginSlActivity.this, "网络请求失败!!!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                // The HUD is closed first; the dismiss calls in the branches below repeat it.
                mProgressHUD.dismiss();
                Log.i("TAG", "result==" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("recode")) {
                        String recode = json.getString("recode");
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Log.i("TAG", "4444");
                            // Each field is overwritten only when its key is present. An absent
                            // key keeps the earlier value, which is null on the first login.
                            if (json.has("tel"))
                                tel = json.getString("tel");
                            if (json.has("certinumtype"))
                                certinumtype = json.getString("certinumtype");

                            if (json.has("username"))
                                username = json.getString("username");
                            if (json.has("certinum"))
                                certinum = json.getString("certinum");
                            if (json.has("grzh"))
                                grzh = json.getString("grzh");
                            if (json.has("dwzh"))
                                dwzh = json.getString("dwzh");
                            if (json.has("dwmc"))
                                dwmc = json.getString("dwmc");
                            if (json.has("cdgx"))
                                cdgx = json.getString("cdgx");
                            if (json.has("sex"))
                                sex = json.getString("sex");
                            if (json.has("custid"))
                                custid = json.getString("custid");
                            if (json.has("__token")) {
                                __token = json.getString("__token");
                            }
                            // Saved as the default ID that initParams prefills next time.
                            BaseApp.getInstance().setMoren(et_yhm.getText().toString().trim().toUpperCase());
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(LoginSlActivity.this, msg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        // With no recode, the text is read from "__errmsg". If that key is missing
                        // too, getString throws and the catch shows the general failure.
                        showMsgDialog(LoginSlActivity.this, json.getString("__errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginSlActivity.this, "网络请求失败!!!");
                }
                super.onSuccess(result);
            }
        });

    }

    /**
     * 登录成功之后续操作
     */
    private void afterLoginConnectSuc() {
        // onBackPressed returns the same code 7, so the caller gets 7 whether the user logs in or
        // backs out.
        setResult(7);
        mProgressHUD.dismiss();
        // Both userId and certinum are set from the certinum the server returned.
        BaseApp.getInstance().setUserId(certinum);
        BaseApp.getInstance().setSurplusAccount(grzh);
        BaseApp.getInstance().setCertinum(certinum);
        BaseApp.getInstance().setCertinumType(certinumtype);
        BaseApp.getInstance().setUserName(username);
        BaseApp.getInstance().setPhone(tel);
        BaseApp.getInstance().setDwzh(dwzh);
        BaseApp.getInstance().setCdgx(cdgx);
        BaseApp.getInstance().set__Token(__token);
        BaseApp.getInstance().setDwmc(dwmc);
        BaseApp.getInstance().setSex(sex);
        BaseApp.getInstance().setCustid(custid);
        BaseApp.getInstance().setUserIdType(userIdType);

        Intent intent = new Intent();
        intent.putExtra("login", true);
        intent.setAction("com.wh.gjj.gggjj.LOGINOK");
        // setPackage limits delivery of the broadcast to receivers in this package.
        intent.setPackage("com.melriza.gggjj");
        sendBroadcast(intent);
        // With return at "2", a later onResume no longer calls doLogin.
        BaseApp.getInstance().setReturn("2");
        ToastUtils.showShort(LoginSlActivity.this, "登录成功！");
        Intent ksmainintent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, this one
        // included.
        ksmainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ksmainintent);
    }

    @Override
    protected void onDestroy() {
        if (BaseApp.OPEN_MQTT_CONNECT) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(7);
        super.onBackPressed();
    }

    /**
     * @describe 直接拉起支付宝APP，若是已安装了支付宝APP，直接将certifyUrl拼接在支付宝跳转的scheme后面
     * 跳转到URL 页面进行认证
     */
    private void doVerify(String url) {
        if (this.hasApplication()) {
            // With first at "2", onResume skips doLogin until BaseApp's first flag is "1" again.
            BaseApp.getInstance().setFirst("2");
            ToastUtils.showShort(LoginSlActivity.this, "正在跳转支付宝....");
            Intent action = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            builder.append("alipays://platformapi/startapp?");
            builder.append("appId=20000067");
            builder.append("&url=");
            // The certifyUrl is URL-encoded into the url parameter, so an "&" inside it becomes
            // "%26" and is not split off as a separate query parameter of the outer link.
            builder.append(URLEncoder.encode(url));
            action.setData(Uri.parse(builder.toString()));
            startActivity(action);
        } else {
            new AlertDialog.Builder(LoginSlActivity.this).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            // Without the app, "好的" opens a web page in whatever handles
                            // ACTION_VIEW for it.
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }

                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * @return 是否已安装支付宝
     * @describe 检验是否安装了支付宝
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // Asks which activities can open the alipays scheme; one or more counts as installed.
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from Alipay. Login runs
        // only when both flags are "1", and first is then set to "2" so a second resume with the
        // same flags does not log in again.
        if (BaseApp.getInstance().getReturn().equals("1")) {
            if (BaseApp.getInstance().getFirst().equals("1")) {
                doLogin();
            }
            BaseApp.getInstance().setFirst("2");
            Log.e(TAG, "--------1---");
        } else {
            Log.e(TAG, "--------2---");
        }
    }

    /**
     * An inner class, so it can reach the activity's handler. Only type 100 does anything, and it
     * posts message 13.
     */
    public class LoginMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "======LoginMsgReceiver========");
            // A missing "type" extra defaults to 0, which falls to default and is ignored.
            int type = intent.getIntExtra("type", 0);
            Log.i(TAG, "======LoginMsgReceiver========type:::" + type);
            switch (type) {
                case 100://登录成功，后续响应
                    handler.sendEmptyMessage(13);
                    break;
                default:
                    break;
            }
        }
    }
}
