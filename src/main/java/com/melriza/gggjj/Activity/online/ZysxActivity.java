/*
 * Shows a text fetched from a gateway when the screen opens. initParams sets up the title bar and
 * calls getZysx, which shows a progress dialog and sends an xUtils GET built by
 * netapi.getGgParams. The callback parses the JSON reply and puts the "templates" string of the
 * first "result" element into the messages view. On failure it shows a dialog with the server's
 * msg or a fixed error text instead. The progress dialog is kept in a field so every callback can
 * reach it, and it is dismissed in onFinished as well as in the success and known-error branches.
 */
package com.melriza.gggjj.Activity.online;

import android.util.Log;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;
import com.melriza.gggjj.R;
import com.melriza.gggjj.View.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZysxActivity extends BaseActivity{
    private static String TAG = "ZysxActivity";
    private ProgressHUD mProgressHUD;//加载框
    private TextView messages;
    @Override
    protected void findView() {
        messages = (TextView) findViewById(R.id.messages);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zysx);
        getZysx();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zysx;
    }

    public void getZysx() {
        mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        String url = "https://gateway.example/miapp/app00077501.A0607/gateway";
        RequestParams params = netapi.getGgParams("5345", url);
        Log.i("TAG","params==="+ params);
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                // xUtils calls onFinished after success or error, so this dismiss also covers
                // errors that match none of the branches in onError; the earlier dismiss calls
                // only close the dialog sooner.
                super.onFinished();
                mProgressHUD.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                mProgressHUD.dismiss();
                try {
                    JSONObject response = new JSONObject(s);
                    Log.i(TAG,"img response === "+response.toString());
                    // A reply without "recode" shows nothing and leaves the text unchanged. A
                    // reply that is not valid JSON throws into the catch and shows the failure
                    // dialog.
                    String recode = "";
                    String msg = null;
                    if (response.has("recode")) {
                        recode = response.getString("recode");
                        if (response.has("msg")) {
                            msg = response.getString("msg");
                        }
                        // Any code other than "000000" shows msg, which stays null when the reply
                        // has no "msg" key. A success reply without "result" changes nothing on
                        // screen.
                        if (recode.equals("000000")) {
                            if (response.has("result")) {
                                JSONArray resArray = response.getJSONArray("result");
                                // Only the first element's "templates" is shown. An empty array or
                                // a missing key throws into the catch, which leaves the current
                                // text as it was and shows the failure message.
                                JSONObject resObj = resArray.getJSONObject(0);
                                messages.setText(resObj.getString("templates"));
                            }
                        } else {
                            showMsgDialog(ZysxActivity.this, msg);
                        }
                    }
                } catch (Exception e) {
                    showMsgDialog(ZysxActivity.this, "网络请求失败！");
                }

                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {

                // Errors are told apart by the text of e.toString(), and "404" matches anywhere in
                // that text. Errors matching no branch show no dialog here but still reach
                // super.onError.
                if (e.toString().indexOf("ConnectException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(ZysxActivity.this, "请检查网络设置!");
                } else if (e.toString().indexOf("SocketTimeoutException") > -1) {
                    mProgressHUD.dismiss();
                    showMsgDialog(ZysxActivity.this, "请求服务器超时!");
                } else if (e.toString().contains("404")) {
                    mProgressHUD.dismiss();
                    showMsgDialog(ZysxActivity.this, "errorCode: 404, msg: Not Found!");
                }
                super.onError(e, isOnCallback);
            }
        });
    }
}
