/*
 * Drives a login screen with two modes, chosen from a spinner: user name with password, or ID
 * number with name checked by a face-verification SDK. On a password login, checkParamsToLogin
 * builds the ybmsg JSON and calls doLogin. doLogin flattens the request parameters, SM4-encrypts
 * them as JSON, sends only the ciphertext and flags, and decrypts the reply. Handler message 0
 * then runs afterLoginConnectSuc, which copies the profile into BaseApp, broadcasts the login and
 * finishes. A face login first calls doFaceLogin to get bizno and url, and message 1 starts the
 * SDK. Result 9000 logs in directly with dlfs "0". Result 9001 defers to httpRequest, run from
 * onResume or onNewIntent, which posts message 2 to log in.
 */
package com.melriza.gggjj.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Activity.setting.FindPsdActivity;
import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Gm.YBMAPSM4;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.MySpinnerAdapter;
import com.melriza.gggjj.View.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * initParams uses views assigned in findView, such as ivBack, so findView must run before
 * initParams, or the first setOnClickListener call throws on a null view.
 */
public class LoginActivity extends BaseActivity {

    private static String TAG = "LoginActivity";
    private ProgressHUD mProgressHUD;
    private ImageView ivBack;
    private Button btnDl, btnRegister;
    private EditText etUsername, etPassword;
    private TextView textXieyi, tvWjmm, tvUsername, tvPassword;
    private CheckBox checkbox;
    private SharedPreferences spn_user;
    private SharedPreferences.Editor editor_user;
    private Spinner dengluSpinner;
    /**
     * "1" means password mode and "2" means face mode. Only the spinner listener changes it, and
     * checkParamsToLogin branches on it. The default "1" matches the spinner's initial selection
     * of 0.
     */
    private String logintype = "1";
    /**
     * doFaceLogin fills all three. Handler case 1 passes them to the SDK, and httpRequest sends
     * bizno again to query the verification result.
     */
    private String url, bizno, bizCode;
    /**
     * A separate progress dialog used only while httpRequest runs. Its error callbacks and handler
     * case 2 dismiss it.
     */
    private ProgressHUD mprogressHUDjy;
    /**
     * Set when the SDK reports 9001 ("still pending"). onResume and queryCertifyResult each clear
     * it before calling httpRequest, so a single pending result triggers at most one query.
     */
    private boolean waitForResult = false;

    @Override
    protected void initParams() {
        spn_user = getSharedPreferences("spn_user", MODE_PRIVATE);
        // The editor is kept as a field so that afterLoginConnectSuc can commit it when a login
        // succeeds.
        editor_user = spn_user.edit();
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // Pre-fills the user name with the ID from the last successful login. doLogin stores that
        // value trimmed and upper-cased.
        if (!"".equals(BaseApp.getInstance().getMoren())) {
            etUsername.setText(BaseApp.getInstance().getMoren());
        }

        //设置协议点击变色
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("我已同意《用户隐私协议》"); //字符0开始，第4个点开始，到第12个字符结束 包括4but不包括12
        // Only characters 4 to 11, the bracketed agreement title, respond to taps, and a tap opens
        // YsXieyiActivity.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, YsXieyiActivity.class);
                startActivity(intent);
                //处理点击事件
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textXieyi.setText(span);
        // Adds the red colour to the same 4..12 range as the clickable span. The setText on the
        // next lines shows the text with both spans.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#DD4E45")), 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not send touches to the ClickableSpan, and
        // the agreement title would not open anything.
        textXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        textXieyi.setText(span);

        //账密登录，刷脸登录切换
        MySpinnerAdapter adapter = new MySpinnerAdapter(LoginActivity.this, getData());
        dengluSpinner.setAdapter(adapter);
        // Selecting 0 keeps the UI consistent with the default logintype "1".
        dengluSpinner.setSelection(0);
        dengluSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching modes changes labels, hints and input type but leaves any typed text
                // in place. For example, a user name typed in mode 0 stays in the field as the "ID
                // number" after switching to mode 1.
                if (i == 0) {
                    logintype = "1";//账密登录
                    tvUsername.setText("用户名");
                    etUsername.setHint("请输入用户名");
                    tvPassword.setText("密码");
                    etPassword.setHint("请输入密码");
                    // In password mode the second field takes a numeric password, so the keyboard
                    // offers digits only.
                    etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    btnDl.setText("账密登录");
                }
                if (i == 1) {
                    logintype = "2";//刷脸登录
                    tvUsername.setText("身份证号");
                    etUsername.setHint("请输入身份证号");
                    tvPassword.setText("姓名");
                    etPassword.setHint("请输入姓名");
                    // In face mode the same field holds the person's name, so plain text input is
                    // needed.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    btnDl.setText("刷脸登录");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        dengluSpinner = (Spinner) findViewById(R.id.denglu_spinner);

        tvUsername = (TextView) findViewById(R.id.tv_username);
        etUsername = (EditText) findViewById(R.id.et_username);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        textXieyi = (TextView) findViewById(R.id.text_xieyi);
        tvWjmm = (TextView) findViewById(R.id.tv_wjmm);
        btnDl = (Button) findViewById(R.id.btn_dl);
        btnRegister = (Button) findViewById(R.id.btn_register);

        // The listener field is initialized when the activity object is constructed, before
        // findView runs, so it is never null here.
        tvWjmm.setOnClickListener(listener);
        btnDl.setOnClickListener(listener);
        btnRegister.setOnClickListener(listener);
    }

    /**
     * 控件点击监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Branches on the tapped view's id. Only the three views registered in findView use
            // this listener.
            switch (view.getId()) {
                case R.id.btn_dl: //登录
                    checkParamsToLogin();
                    break;
                case R.id.tv_wjmm: //找回密码
                    Intent intent = new Intent(LoginActivity.this, FindPsdActivity.class);
                    LoginActivity.this.startActivity(intent);
                    break;
                case R.id.btn_register: //注册
                    Intent intent2 = new Intent(LoginActivity.this, RegisterActivity.class);
                    LoginActivity.this.startActivity(intent2);
                    break;
            }
        }
    };


    /**
     * 校验输入参数
     */
    public void checkParamsToLogin() {
        // The checks run in order, and the first failure shows its toast and stops. For example,
        // an empty user name with the box unchecked reports only the missing name.
        if (logintype.equals("1")) {
            if ("".equals(etUsername.getText().toString().trim())) {
                ToastUtils.showLong(LoginActivity.this, "请输入用户名");
            } else if ("".equals(etPassword.getText().toString().trim())) {
                ToastUtils.showLong(LoginActivity.this, "请输入登录密码");
            } else if (!checkbox.isChecked()) {
                ToastUtils.showLong(LoginActivity.this, "请阅读《用户隐私协议》");
            } else {
                try {
                    // ybmsg is the plaintext login message that doLogin embeds. Both ID fields
                    // carry the same upper-cased user name. dlfs is "2" here, and "0" on both
                    // face-verified paths.
                    ybmsg = new JSONObject();
                    ybmsg.put("zjhm", etUsername.getText().toString().trim().toUpperCase());
                    ybmsg.put("pwd", etPassword.getText().toString().trim());
                    ybmsg.put("zdyyhm", etUsername.getText().toString().trim().toUpperCase());
                    ybmsg.put("dlfs", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is shown before the request starts, and every callback path in
                // doLogin dismisses it.
                mProgressHUD = ProgressHUD.show(this, "登录中...", true, false, null);
                doLogin();
            }
        } else if (logintype.equals("2")) {
            if ("".equals(etUsername.getText().toString().trim())) {
                ToastUtils.showLong(LoginActivity.this, "请输入身份证号");
            } else if (!isIDNumber(etUsername.getText().toString().trim())) {
                ToastUtils.showLong(LoginActivity.this, "身份证格式不正确，请重新输入！");
            } else if ("".equals(etPassword.getText().toString().trim())) {
                ToastUtils.showLong(LoginActivity.this, "请输入姓名");
            } else if (!checkbox.isChecked()) {
                ToastUtils.showLong(LoginActivity.this, "请阅读《用户隐私协议》");
            } else {
                //刷脸登录
                mProgressHUD = ProgressHUD.show(this, "请稍等...", true, false, null);
                doFaceLogin();
            }
        }
    }

    /**
     * Holds the plaintext message for the next doLogin call. It is rebuilt before every call,
     * either from the form or after face verification.
     */
    private JSONObject ybmsg;
    private String tel;
    private String certinumtype;
    /**
     * Filled from the decrypted login reply and copied into BaseApp by afterLoginConnectSuc. If a
     * key is missing from the reply, its field keeps its earlier value, which is null on the first
     * login.
     */
    private String username;
    private String certinum;
    private String grzh;
    private String dwzh;
    private String dwmc;
    private String cdgx;
    private String sex;
    private String custid;
    private String BrcCode;//获取网点银行签约代码
    private String __token;

    private void doLogin() {
        // The login ID is taken from the form again, trimmed and upper-cased, matching what
        // checkParamsToLogin put into ybmsg.
        String mid = etUsername.getText().toString().trim().toUpperCase();
        RequestParams params = netapi.getLoginGgParams(mid, "02", "5432", "https://portal.example/miapp/app00077501.A0202/gateway");
        params.addBodyParameter("ybmapMessage", ybmsg.toString());//原报文
        params.addBodyParameter("devtoken", BaseApp.getInstance().getDevtoken());//公共参数
        // splitUrl copies the current parameters into a map before clearParams erases them.
        // Reversing these two steps would encrypt an empty set.
        Map map = BaseApp.splitUrl(params);
        try {
            // After clearing, the request carries only the center id, the URL-encoded SM4
            // ciphertext of every original parameter, and three flags.
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            YBMAPSM4 sm4 = new YBMAPSM4();
            String source = new Gson().toJson(map);//请求参数对象转json
            String encrypt = sm4.encrypt(source);
            // The ciphertext is URL-encoded before it is sent. UTF-8 is a charset every Java
            // platform must support, so the catch block below is not expected to run.
            String key = java.net.URLEncoder.encode(encrypt, "UTF-8");
            params.addBodyParameter("decryptKey", key);//密文
            params.addBodyParameter("decryptFlag", "1");//国密传1
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Classifies the failure by searching the exception's text. The first match wins,
                // and each branch dismisses the dialog before showing its message.
                if (ex.toString().indexOf("ConnectException") > -1) {//请检查网络设置
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {//请求服务器超时
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "errorCode: 404, msg: Not Found!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                mProgressHUD.dismiss();
                // The reply is a JSON object whose decryptResult field holds SM4 ciphertext.
                // Decrypting it gives a second JSON text that holds the actual result.
                JsonElement jsonElement = new JsonParser().parse(String.valueOf(result));
                JsonObject jsonObj = jsonElement.getAsJsonObject();
                String decryptResult = jsonObj.get("decryptResult").getAsString();
                YBMAPSM4 ybmapsm4 = new YBMAPSM4();
                String msgResult = ybmapsm4.decrypt(decryptResult);
                JSONObject object = null;
                try {
                    object = new JSONObject(msgResult);
                    String recode = "";
                    String messege = "";
                    // A reply without recode is treated as an error, and its __errmsg is shown. If
                    // recode is present but msg is absent, a null message is shown on failure.
                    if (object.has("recode")) {
                        recode = object.getString("recode");
                        if (object.has("msg")) {
                            messege = object.getString("msg");
                        } else {
                            messege = null;
                        }
                        // Only recode "000000" counts as success. Any other code shows the
                        // server's msg.
                        if (recode.equals("000000")) {
                            // Stores the raw reply exactly as received, still encrypted, not the
                            // decrypted JSON.
                            BaseApp.getInstance().setResult(result);
                            Log.i("TAG", "4444");
                            if (object.has("tel")) {
                                tel = object.getString("tel");
                            }
                            if (object.has("certinumtype")) {
                                certinumtype = object.getString("certinumtype");
                            }
                            if (object.has("username")) {
                                username = object.getString("username");
                            }
                            if (object.has("certinum")) {
                                certinum = object.getString("certinum");
                            }
                            if (object.has("grzh")) {
                                grzh = object.getString("grzh");
                            }
                            if (object.has("dwzh")) {
                                dwzh = object.getString("dwzh");
                            }
                            if (object.has("unitaccname")) {
                                dwmc = object.getString("unitaccname");
                            }
                            if (object.has("cdgx")) {
                                cdgx = object.getString("cdgx");
                            }
                            if (object.has("sex")) {
                                sex = object.getString("sex");
                            }
                            if (object.has("custid")) {
                                custid = object.getString("custid");
                            }
                            if (object.has("BrcCode")) {
                                BrcCode = object.getString("BrcCode");//获取网点银行签约代码
                            }
                            if (object.has("__token")) {
                                __token = object.getString("__token");
                            }
                            // Saved as the default ID that initParams pre-fills on the next visit
                            // to this screen.
                            BaseApp.getInstance().setMoren(etUsername.getText().toString().trim().toUpperCase());
                            Message msg = new Message();
                            // Message 0 sends the result to the handler, which runs
                            // afterLoginConnectSuc.
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(LoginActivity.this, messege);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(LoginActivity.this, object.getString("__errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onSuccess(result);
            }
        });

    }

    /**
     * 发起刷脸认证
     */
    private void doFaceLogin() {
        // The SDK supplies bizCode before the request. The same value is sent to the server here
        // and passed back to the SDK in handler case 1.
        bizCode = ServiceFactory.build().getBizCode(this);
        String mid = etUsername.getText().toString().trim().toUpperCase();
        RequestParams params = netapi.getLoginGgParams(mid, "02", "5432", "https://portal.example/miapp/app00077501.A0000/gateway");
        // The name and the ID number are each AES-encrypted with BaseApp's aes before the whole
        // parameter set is SM4-encrypted again below.
        params.addBodyParameter("fullName", BaseApp.getInstance().aes.encrypt(etPassword.getText().toString().trim()));//身份证姓名
        params.addBodyParameter("bodyCardNumber", BaseApp.getInstance().aes.encrypt(etUsername.getText().toString().trim().toUpperCase()));//身份证号
        // turnPath is the return address for the verification flow. An intent whose data has
        // queryResult=true is handled in queryCertifyResult.
        params.addBodyParameter("turnPath", BaseApp.getInstance().aes.encrypt("demoapp://goods:3333/demo"));//返回商户URL完整地址
        params.addBodyParameter("metaInfo", "gggjj");
        params.addBodyParameter("bizCode", bizCode);

        Log.i("TAG", "params===" + params);
        Map map = BaseApp.splitUrl(params);
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            YBMAPSM4 sm4 = new YBMAPSM4();
            String source = new Gson().toJson(map);//请求参数对象转json
            String encrypt = sm4.encrypt(source);
            String key = URLEncoder.encode(encrypt, "UTF-8");
            params.addBodyParameter("decryptKey", key);//密文
            params.addBodyParameter("decryptFlag", "1");//国密传1
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().indexOf("ConnectException") > -1) {//请检查网络设置
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {//请求服务器超时
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "errorCode: 404, msg: Not Found!");
                } else {
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                mProgressHUD.dismiss();
                JsonElement jsonElement = new JsonParser().parse(String.valueOf(result));
                JsonObject jsonObj = jsonElement.getAsJsonObject();
                String decryptResult = jsonObj.get("decryptResult").getAsString();
                YBMAPSM4 ybmapsm4 = new YBMAPSM4();
                String msgResult = ybmapsm4.decrypt(decryptResult);

                JSONObject object = null;
                try {
                    object = new JSONObject(msgResult);
                    String recode = "";
                    String messege = "";
                    if (object.has("recode")) {
                        recode = object.getString("recode");
                        if (object.has("msg")) {
                            messege = object.getString("msg");
                        } else {
                            messege = null;
                        }
                        // On success, bizno and url are kept for the SDK call and the later result
                        // query. bizno is also published to BaseApp. If a key is missing, the
                        // value from the previous attempt stays.
                        if (recode.equals("000000")) {
                            Log.i("TAG", "4444");
                            if (object.has("bizno")) {
                                bizno = object.getString("bizno");
                            }
                            if (object.has("url")) {
                                url = object.getString("url");
                            }
                            BaseApp.getInstance().setBizNo(bizno);
                            // Message 1 starts the SDK through the handler, not from inside this
                            // network callback.
                            handler.sendEmptyMessage(1);
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialog(LoginActivity.this, messege);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialog(LoginActivity.this, object.getString("__errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressHUD.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onSuccess(result);
            }
        });

    }

    /**
     * 登陆成功
     */
    private void afterLoginConnectSuc() {
        // Result code 7 is also what onBackPressed sets, so the caller cannot tell a login from a
        // cancel by the code alone. The LOGINOK broadcast carries that information.
        setResult(7);
        mProgressHUD.dismiss();
        // Both the user id and certinum come from the reply's certinum. The id type is fixed at
        // "02", the same value passed to getLoginGgParams.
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
        BaseApp.getInstance().setBrcCode(BrcCode);
        BaseApp.getInstance().setSex(sex);
        BaseApp.getInstance().setCustid(custid);
        BaseApp.getInstance().setUserIdType("02");
        // commit writes any edits pending on editor_user synchronously, before the broadcast goes
        // out.
        editor_user.commit();
        Intent intent = new Intent();
        intent.putExtra("login", true);
        intent.setAction("com.wh.gjj.gggjj.LOGINOK");
        // setPackage limits delivery of the broadcast to receivers in the com.melriza.gggjj package.
        intent.setPackage("com.melriza.gggjj");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Handles three message codes: 0 finishes a confirmed login, 1 launches face verification, and
     * 2 logs in after httpRequest has confirmed the face result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    afterLoginConnectSuc();
                    break;
                case 1:
                    // The SDK's startService takes a fastjson object. bizno is passed under the
                    // key certifyId.
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.put("url", url);
                    object.put("certifyId", bizno);
                    object.put("bizCode", bizCode);
                    // The callback may run after the user has left the SDK screen. Every branch
                    // except 9000 ends with only a toast.
                    ServiceFactory.build().startService(LoginActivity.this, object, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> map) {
                            Log.e(TAG, "---map---" + map.toString());
                            //刷脸人脸认证结果：code包含如下信息。
                            if (map.containsKey("resultStatus")) {
                                String code = map.get("resultStatus");

                                // If verification finishes inside the SDK flow, ybmsg is rebuilt
                                // from the form and doLogin runs at once, without calling
                                // httpRequest.
                                if ("9000".equals(code)) {
                                    //当resultStatus的结果为9000代表刷脸成功
                                    try {
                                        ybmsg = new JSONObject();
                                        ybmsg.put("zjhm", etUsername.getText().toString().trim().toUpperCase());
                                        ybmsg.put("pwd", etPassword.getText().toString().trim());
                                        ybmsg.put("zdyyhm", etUsername.getText().toString().trim().toUpperCase());
                                        ybmsg.put("dlfs", "0");//刷脸登录
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    mProgressHUD = ProgressHUD.show(LoginActivity.this, "登录中...", true, false, null);
                                    doLogin();
                                } else if ("6002".equals(code)) {
                                    //无网络
                                    Toast.makeText(LoginActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                                } else if ("4000".equals(code)) {
                                    Toast.makeText(LoginActivity.this, "系统异常！", Toast.LENGTH_SHORT).show();
                                } else if ("9001".equals(code)) {
                                    //等待返回后再查询认证结果
                                    Log.i("刷脸", "------");
                                    Toast.makeText(LoginActivity.this, "正在拉取数据，请稍候..！", Toast.LENGTH_SHORT).show();
                                    // Defers the result query. When the activity returns to the
                                    // foreground, onResume sees this flag and calls httpRequest.
                                    waitForResult = true;
                                } else {
                                    //人脸认证失败
                                    Toast.makeText(LoginActivity.this, "人脸认证失败！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //人脸认证初始化失败
                                Toast.makeText(LoginActivity.this, "端外刷脸认证初始化失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                case 2:
                    // Reached only through httpRequest's success path, so the verification dialog
                    // is open and is closed here before the login dialog appears.
                    mprogressHUDjy.dismiss();
                    try {
                        // Builds the same message as the 9000 branch. Either way, the login
                        // request carries dlfs "0".
                        ybmsg = new JSONObject();
                        ybmsg.put("zjhm", etUsername.getText().toString().trim().toUpperCase());
                        ybmsg.put("pwd", etPassword.getText().toString().trim());
                        ybmsg.put("zdyyhm", etUsername.getText().toString().trim().toUpperCase());
                        ybmsg.put("dlfs", "0");//刷脸登录
                    } catch (JSONException e) {e.printStackTrace();}
                    mProgressHUD = ProgressHUD.show(LoginActivity.this, "登录中...", true, false, null);
                    doLogin();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The caller gets code 7 on back as well as on a successful login.
        setResult(7);
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    public String[] getData() {
        // The order of these labels sets the spinner positions. Index 0 must stay password mode
        // and index 1 face mode, to match onItemSelected.
        String[] names = new String[]{
                " 账密登录 ",
                " 刷脸登录 "
        };
        return names;
    }

    /**
     * 二次交互，阿里人脸
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "---onNewIntent---");
        super.onNewIntent(intent);
        // Android calls onNewIntent before onResume. Clearing waitForResult in queryCertifyResult
        // therefore stops onResume from sending a second query for the same result.
        queryCertifyResult(intent);
    }

    protected void queryCertifyResult(Intent intent) {
        Log.e(TAG, "---onNewIntent---");
        // An intent with no data, or without queryResult set to "true", is ignored, and
        // waitForResult remains set for onResume.
        if (intent == null) {
            return;
        }
        Uri targetUlr = intent.getData();
        if (targetUlr == null) {
            return;
        }
        String queryResult = targetUlr.getQueryParameter("queryResult");
        if ("true".equals(queryResult)) {
            waitForResult = false;
            Log.e(TAG, "----------queryCertifyResult----");
            httpRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "----------onResume----");
        // The flag is cleared before the request so that later resumes do not repeat the query.
        if (waitForResult) {
            waitForResult = false;
            httpRequest();
        }
    }

    /**
     * Asks the server whether the face verification identified by bizno succeeded. It sends the
     * same AES-encrypted name and ID as doFaceLogin, and all of it is SM4-wrapped in the same way.
     */
    private void httpRequest() {
        mprogressHUDjy = ProgressHUD.show(this, "校验中...", true, false, null);
        String mid = etUsername.getText().toString().trim().toUpperCase();
        RequestParams params = netapi.getLoginGgParams(mid, "02", "5432", "https://portal.example/miapp/app00077501.A0004/gateway");
        params.addBodyParameter("fullName", BaseApp.getInstance().aes.encrypt(etPassword.getText().toString().trim()));//身份证姓名
        params.addBodyParameter("bodyCardNumber", BaseApp.getInstance().aes.encrypt(etUsername.getText().toString().trim().toUpperCase()));//身份证号
        params.addBodyParameter("turnPath", BaseApp.getInstance().aes.encrypt("demoapp://goods:3333/demo"));//返回商户URL完整地址
        // bizno comes from doFaceLogin's reply. If that reply had no bizno, the value sent here is
        // null or stale.
        params.addBodyParameter("bizno", bizno);//本次人脸识别消息引用ID
        Log.i("TAG", "params===" + params);
        Map map = BaseApp.splitUrl(params);
        try {
            params.clearParams();
            params.addBodyParameter("centerid", "00077501");
            YBMAPSM4 sm4 = new YBMAPSM4();
            String source = new Gson().toJson(map);//请求参数对象转json
            String encrypt = sm4.encrypt(source);
            String key = URLEncoder.encode(encrypt, "UTF-8");
            params.addBodyParameter("decryptKey", key);//密文
            params.addBodyParameter("decryptFlag", "1");//国密传1
            params.addBodyParameter("typeFlag", "1");
            params.addBodyParameter("encodeFlag", "1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the same failure classification as doLogin, but dismisses the verification
                // dialog, not the login dialog.
                if (ex.toString().indexOf("ConnectException") > -1) {//请检查网络设置
                    mprogressHUDjy.dismiss();
                    showMsgDialog(LoginActivity.this, "请检查网络设置!");
                } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {//请求服务器超时
                    mprogressHUDjy.dismiss();
                    showMsgDialog(LoginActivity.this, "请求服务器超时!");
                } else if (ex.toString().contains("404")) {
                    mprogressHUDjy.dismiss();
                    showMsgDialog(LoginActivity.this, "errorCode: 404, msg: Not Found!");
                } else {
                    mprogressHUDjy.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                mProgressHUD.dismiss();
                JsonElement jsonElement = new JsonParser().parse(String.valueOf(result));
                JsonObject jsonObj = jsonElement.getAsJsonObject();
                String decryptResult = jsonObj.get("decryptResult").getAsString();
                YBMAPSM4 ybmapsm4 = new YBMAPSM4();
                String msgResult = ybmapsm4.decrypt(decryptResult);

                JSONObject object = null;
                try {
                    object = new JSONObject(msgResult);
                    String recode = "";
                    String messege = "";
                    if (object.has("recode")) {
                        recode = object.getString("recode");
                        if (object.has("msg")) {
                            messege = object.getString("msg");
                        } else {
                            messege = null;
                        }
                        // A confirmed result posts message 2, which starts the password-free login
                        // with dlfs "0". Any other recode shows the server's msg and goes no
                        // further.
                        if (recode.equals("000000")) {
                            handler.sendEmptyMessage(2);
                        } else {
                            mprogressHUDjy.dismiss();
                            showMsgDialog(LoginActivity.this, messege);
                        }
                    } else {
                        mprogressHUDjy.dismiss();
                        showMsgDialog(LoginActivity.this, object.getString("__errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mprogressHUDjy.dismiss();
                    showMsgDialog(LoginActivity.this, "网络请求失败!!!");
                }
                super.onSuccess(result);
            }
        });

    }

}
