package com.melriza.gggjj.Common.Net;

import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.R;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Builds the gateway's requests with the common parameters and the log-in token. Every URL is
 * sent to the gateway that the settings name (R.string.gateway_base), keeping its path.
 */
public class NetApi {

    /**
     * Uses the user id and type the app holds after log-in.
     */
    public RequestParams getGgParams(String buzType, String url) {
        BaseApp app = BaseApp.getInstance();
        return getLoginGgParams(app.getUserId_2(), app.getUserIdType(), buzType, url);
    }

    public RequestParams getLoginGgParams(String userId, String userIdType, String buzType, String url) {
        RequestParams params = getBaseRequestParams(buzType, url);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userIdType", userIdType);
        return params;
    }

    /**
     * Every request carries the same common fields. The app token is sent twice, as appToken and
     * as __token.
     */
    public static RequestParams getBaseRequestParams(String buzType, String url) {
        BaseApp app = BaseApp.getInstance();
        RequestParams params = new RequestParams(toGateway(url));
        params.addBodyParameter("centerId", app.getCenterId());
        params.addBodyParameter("buzType", buzType);
        params.addBodyParameter("usertype", app.getUserType());
        params.addBodyParameter("deviceType", app.getDeviceType());
        params.addBodyParameter("deviceToken", app.getDeviceToken());
        params.addBodyParameter("currenVersion", app.getCurrenVersion());
        params.addBodyParameter("channel", app.getChannel());
        params.addBodyParameter("appid", app.getAppId());
        params.addBodyParameter("appkey", app.getAppkey());
        params.addBodyParameter("appToken", app.getAppToken());
        params.addBodyParameter("clientIp", app.getClientIp());
        params.addBodyParameter("devtoken", app.getDevtoken());
        params.addBodyParameter("__token", app.getAppToken());
        return params;
    }

    /** Sends the parameters on the calling thread; the reply, or null when the call fails. */
    public JSONObject getZdyRequest(Map<String, String> map, String buzType, String url) {
        RequestParams params = getGgParams(buzType, url);
        // These entries are added after the common fields.
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        try {
            // Blocks until the reply arrives, so call it off the main thread. Any failure,
            // including a reply that is not JSON, gives null.
            return new JSONObject(x.http().getSync(params, String.class));
        } catch (Throwable e) {
            return null;
        }
    }

    /** The same path on the gateway the settings name. */
    public static String toGateway(String url) {
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return BaseApp.getInstance().getString(R.string.gateway_base) + (path < 0 ? "" : url.substring(path));
    }
}
