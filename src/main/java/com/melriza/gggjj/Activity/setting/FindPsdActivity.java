/*
 * Resets a password in two gateway steps, driven by two buttons and one Handler. The send-code
 * button checks name, ID and phone, and the next button checks every field. Each then has a worker
 * thread post a message to the code-"5088" endpoint, with type "1" or "2". Both replies reach the
 * handler as what 1. For type "1" it starts a TimeCount on the send button; for type "2" it posts
 * a second message to the code-"5431" endpoint, whose reply returns as what 0. The request JSON,
 * the replies, type and the progress dialog are fields shared between the UI thread and the
 * workers.
 */
package com.melriza.gggjj.Activity.setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Util.MyDialog1;
import com.melriza.gggjj.Common.Util.TimeCount;
import com.melriza.gggjj.Common.Util.ToastUtils;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPsdActivity extends BaseActivity {
    private EditText et_zjhm;
    private EditText et_ywmm;
    private EditText et_yzm;
    private EditText et_xmm;
    private EditText et_cfmm;
    private EditText et_name;
    private Button btn_next;
    private Button btn_fsyzm;
    /**
     * Rebuilt on the UI thread before each request and serialized inside the worker thread's run
     * method.
     */
    private JSONObject ybmsg;
    /**
     * Written by a worker thread just before it sends the matching message, and read only in the
     * handler after that message arrives. yzmRequest holds the first-step reply, zdyRequest the
     * second-step reply.
     */
    private JSONObject zdyRequest = null;//提交信息返回
    private JSONObject yzmRequest = null;//获取验证码返回
    private ProgressHUD mProgressHUD;//加载框
    /**
     * Set to "1" or "2" by the button that starts the first step. The handler reads it to decide
     * whether to stop once the code is sent or to go on to the reset request.
     */
    private String type;
    private TimeCount timer;
    /**
     * Filled from the "grzh" key of any first-step reply that has it, before recode is checked.
     */
    private String grzh;
    private static String TAG = "FindPsdActivity";
    @Override
    protected int getLayout() {
        return R.layout.activity_wjmm;
    }

    @Override
    protected void findView() {
        et_zjhm = (EditText) findViewById(R.id.et_zjhm);
        et_ywmm =(EditText) findViewById(R.id.et_ywmm);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        et_xmm = (EditText) findViewById(R.id.et_xmm);
        et_cfmm = (EditText) findViewById(R.id.et_cfmm);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_next = (Button) findViewById(R.id.findpsd_next);
        btn_fsyzm = (Button) findViewById(R.id.btn_fsyzm);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.forgot_pwd);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failing field, so one click shows at
                // most one toast. The phone must be exactly 11 characters after trimming. The new
                // password must be at least 6 characters, so "12345" is rejected and "123456"
                // passes. Only length is checked here, not whether the characters are digits.
                if("".equals(et_name.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的真实姓名");
                }else if("".equals(et_zjhm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的证件号码");
                }else if("".equals(et_ywmm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的手机号码");
                }else if(et_ywmm.getText().toString().trim().length()!=11){
                    ToastUtils.showLong(FindPsdActivity.this,"您的手机号码不正确，请重新输入");
                }else if("".equals(et_yzm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入验证码");
                }else if("".equals(et_xmm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入新个人公积金密码");
                }else if(et_xmm.getText().toString().trim().length()<6){
                    ToastUtils.showLong(FindPsdActivity.this,"密码由6位数字组成");
                }else if("".equals(et_cfmm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请再次输入新登录密码");
                }else if(!et_xmm.getText().toString().trim().equals(et_cfmm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"两次输入的登录密码不一致");
                }else{
                    mProgressHUD = ProgressHUD.show(FindPsdActivity.this, "请稍候...", true, false, null);
                    // Type "2" makes the handler go on to the reset request once this first-step
                    // reply has recode "000000".
                    type = "2";//提交密码
                    try {
                        ybmsg = new JSONObject();
                        ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
                        ybmsg.put("type", type);
                        ybmsg.put("smstmplcode", "0502");//短信模板码
                        ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
                        // zjhm and xingming come from BaseApp, not from the fields the user typed.
                        // The typed values are sent only in the second-step message.
                        ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
                        ybmsg.put("xingming", BaseApp.getInstance().getUserName());
                        ybmsg.put("flag", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The network call runs off the UI thread. The reply is stored in yzmRequest
                    // before message 1 is sent, so the handler reads it only after it was written.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("ybmapMessage", ybmsg.toString().trim());
                            yzmRequest = netapi.getZdyRequest(map,
                                    "5088",
                                    "https://gateway.example/miapp/app00077501.A0705/gateway");
                            Log.i(TAG, "yzmRequest==" + yzmRequest);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }).start();

                }
            }
        });
        btn_fsyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, ID and phone are checked here. The code and password fields may be
                // empty, and the code field's current text is still sent as dxyzm.
                if("".equals(et_name.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的真实姓名");
                }else if("".equals(et_zjhm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的证件号码");
                }else if("".equals(et_ywmm.getText().toString().trim())){
                    ToastUtils.showLong(FindPsdActivity.this,"请输入您的手机号码");
                }else if(et_ywmm.getText().toString().trim().length()!=11){
                    ToastUtils.showLong(FindPsdActivity.this,"您的手机号码不正确，请重新输入");
                }else {
                        mProgressHUD = ProgressHUD.show(FindPsdActivity.this, "请稍候...", true, false, null);
                        // Type "1" makes the handler start the resend timer instead of sending the
                        // second request.
                        type = "1";//获取验证码
                        try {
                            ybmsg = new JSONObject();
                            ybmsg.put("sjhm", et_ywmm.getText().toString().trim());
                            ybmsg.put("type", type);
                            ybmsg.put("smstmplcode", "0502");//短信模板码
                            ybmsg.put("dxyzm", et_yzm.getText().toString().trim());
                            ybmsg.put("zjhm", BaseApp.getInstance().getCertinum());
                            ybmsg.put("xingming", BaseApp.getInstance().getUserName());
                            ybmsg.put("flag", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("ybmapMessage", ybmsg.toString().trim());
                                yzmRequest = netapi.getZdyRequest(map,
                                        "5088",
                                        "https://gateway.example/miapp/app00077501.A0705/gateway");
                                Log.i(TAG, "yzmRequest==" + yzmRequest);
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);

                            }
                        }).start();
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 10 is set before the activity finishes, so the caller receives it when the
        // user goes back.
        this.setResult(10);
        super.onBackPressed();
    }

    /**
     * Created as a field while the activity is constructed on the UI thread, so handleMessage runs
     * there and may touch views and dialogs. Case 0 handles the reset reply and case 1 the
     * first-step reply; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://提交信息返回
                    try {
                        if(null !=zdyRequest ) {
                            String recode = "";
                            String message = "";
                            if (zdyRequest.has("recode")) {
                                recode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                message = zdyRequest.getString("msg");
                            }
                            // "000000" means success. Otherwise msg is shown if the reply had
                            // "recode", else "__errmsg". If "__errmsg" is missing too, getString
                            // throws after the progress dialog was already dismissed, so the catch
                            // only prints the trace and no dialog appears.
                            if ("000000".equals(recode)) {
                                mProgressHUD.dismiss();
                                // This dialog's confirm button also finishes the activity, so a
                                // successful reset closes the screen.
                                showMsgDialog1(FindPsdActivity.this,"密码找回成功!");

                            } else {
                                if (zdyRequest.has("recode")) {
                                    mProgressHUD.dismiss();
                                    showMsgDialog(FindPsdActivity.this, message);
                                } else {
                                    mProgressHUD.dismiss();
                                    showMsgDialog(FindPsdActivity.this, zdyRequest.getString("__errmsg"));
                                }
                            }
                        }else {
                            // getZdyRequest returned null, so a fixed empty-data message is shown
                            // instead of reading any keys.
                            mProgressHUD.dismiss();
                            showMsgDialog(FindPsdActivity.this,"返回数据为空！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://获取验证码返回
                    try {
                        if(null !=yzmRequest ) {
                            String recode = "";
                            String message = "";
                            if (yzmRequest.has("recode")) {
                                recode = yzmRequest.getString("recode");
                            }
                            if (yzmRequest.has("grzh")) {
                                grzh = yzmRequest.getString("grzh");
                            }
                            if (yzmRequest.has("msg")) {
                                message = yzmRequest.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                mProgressHUD.dismiss();
                                if ("1".equals(type)) {
                                    // The timer gets 60000, 1000, the send button and "1". A new
                                    // TimeCount is made on each successful send.
                                    timer = new TimeCount(FindPsdActivity.this, 60000, 1000, btn_fsyzm,"1");
                                    timer.start();
                                    showMsgDialog(FindPsdActivity.this, "获取成功.请注意查收！");
                                }else {
                                    try {
                                        // The second-step body is built from the fields when the
                                        // first reply arrives, not at the click, so edits made
                                        // while the first request was running are sent. zjhm is
                                        // upper-cased, so "11010x" becomes "11010X", and BrcCode
                                        // is sent empty.
                                        ybmsg = new JSONObject();
                                        ybmsg.put("zjhm",et_zjhm.getText().toString().trim().toUpperCase());
                                        ybmsg.put("xingming",et_name.getText().toString().trim());
                                        ybmsg.put("sjhm",et_ywmm.getText().toString().trim());
                                        ybmsg.put("dxyzm",et_yzm.getText().toString().trim());
                                        ybmsg.put("newpwd",et_xmm.getText().toString().trim());
                                        ybmsg.put("confirmpwd",et_cfmm.getText().toString().trim());
                                        ybmsg.put("BrcCode","");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The first dialog was dismissed above, so a new one is shown
                                    // for the reset request and is dismissed in case 0.
                                    mProgressHUD = ProgressHUD.show(FindPsdActivity.this, "请稍候...", true, false, null);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("ybmapMessage", ybmsg.toString().trim());
                                            zdyRequest = netapi.getZdyRequest(map,
                                                    "5431",
                                                    "https://gateway.example/miapp/app00077501.A0706/gateway");
                                            Log.i(TAG, "zdyRequest==" + zdyRequest);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);

                                        }
                                    }).start();
                                }

                            } else {
                                // A failed first step shows msg, which is empty text when the
                                // reply had no "msg" key.
                                mProgressHUD.dismiss();
                                showMsgDialog(FindPsdActivity.this,message);
                            }
                        }else {
                            mProgressHUD.dismiss();
                            showMsgDialog(FindPsdActivity.this,"返回数据为空！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept in a field so the confirm listener can dismiss the same dialog it belongs to.
     */
    protected MyDialog1 dialog;
    /**
     * The dialog can't be closed by back or by an outside touch. Its only button dismisses it and
     * finishes the activity, so the user must confirm before leaving.
     */
    protected  void showMsgDialog1(Activity activity, String msg) {
        dialog = new MyDialog1(activity);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                FindPsdActivity.this.finish();
            }
        });
        dialog.show();

    }
}
