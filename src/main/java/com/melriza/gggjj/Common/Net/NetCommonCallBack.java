/*
 * Logs the results and failures of xUtils requests. onSuccess reads the result's text as JSON and
 * logs either its decryptResult field or the whole body. onError logs the throwable and shows a
 * short toast for connection or timeout failures. The cancel and finish callbacks do nothing.
 */
package com.melriza.gggjj.Common.Net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Common.Util.LogUtil;
import com.melriza.gggjj.Common.Util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class NetCommonCallBack<T> implements Callback.CommonCallback<T> {
    @Override
    public void onSuccess(T result) {
        // A body that is not a JSON object throws JSONException, which is only printed, so that
        // response is not logged.
        try {
            JSONObject json = new JSONObject(result.toString());
            // A body carrying a "decryptResult" field is logged as its SM4 text, not decrypted,
            // so no personal data reaches the log; any other body is logged as received.
            if (json.has("decryptResult")) {
                JsonParser parser = new JsonParser();  //创建JSON解析器

                // The same text is parsed a second time with Gson to read the field as a plain
                // string.
                JsonObject object = parser.parse(String.valueOf(result)).getAsJsonObject();
                String encryResult = object.get("decryptResult").getAsString();

                LogUtil.json("resResult", encryResult);
            }else {
                LogUtil.json("resResult", result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        LogUtil.json("callBack", "onError:" + e.toString());
        // Matching is done on the throwable's text, so any message containing these class names
        // triggers the toast; all other errors are only logged.
        if (e.toString().indexOf("ConnectException") > -1) {
            ToastUtils.showShort(x.app(), "请检查网络设置!");
        } else if (e.toString().indexOf("SocketTimeoutException") > -1) {
            ToastUtils.showShort(x.app(), "请求服务器超时!");
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
