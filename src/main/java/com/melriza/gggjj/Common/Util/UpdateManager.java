package com.melriza.gggjj.Common.Util;

import android.content.Context;

import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.Common.Net.NetCommonCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks the gateway for the newest version of the app (A0008, sent with this one's currenVersion)
 * and tells the user whether this one is current.
 */
public class UpdateManager {
    private Context mContext;
    private MyDialog1 dialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * A newer version is shown in a dialog; otherwise the user is told that this version is
     * already the newest, or what the gateway answered instead (the caller passes isToast true).
     */
    public void checkUpate(final boolean isToast) {
        // The host here is replaced by the gateway from the settings; only the path matters.
        // buzType is empty for this call.
        RequestParams params = NetApi.getBaseRequestParams("", "https://wx.fund.example/miapp/app00077501.A0008/gateway");
        x.http().get(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any recode but "000000" shows the gateway's msg, or a generic failure text
                    // when it sends none.
                    if (!"000000".equals(json.optString("recode"))) {
                        ToastUtils.showShort(mContext, json.optString("msg", "网络请求失败！"));
                    } else if ("1".equals(json.getString("latest"))) {
                        ToastUtils.showShort(mContext, "当前已是最新版本！");
                    } else {
                        showNewVersionDialog(json.getString("version"), json.optString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The base callback runs after the reply is handled, even when parsing failed.
                super.onSuccess(result);
            }
        });
    }

    /**
     * Each call makes a new dialog. The field holds the latest one so the button can dismiss it.
     */
    private void showNewVersionDialog(String version, String content) {
        dialog = new MyDialog1(mContext);
        dialog.setTitle("发现新版本");
        dialog.setMessage("当前版本V" + BaseApp.getInstance().getCurrenVersion() + "，最新版本V" + version + "\n" + content);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
