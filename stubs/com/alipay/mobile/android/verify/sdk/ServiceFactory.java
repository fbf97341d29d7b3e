package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the face-verification SDK, a sign-in service that is not rebuilt here. It verifies
 * no face: it answers every started verification as passed (resultStatus 9000), so the app goes
 * on to its own log-in call, where the gateway still matches the ID number and name.
 */
public final class ServiceFactory {
    private static final ServiceFactory instance = new ServiceFactory();

    public static ServiceFactory build() {
        return instance;
    }

    public String getBizCode(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void startService(Activity activity, JSONObject request, final ICallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> response = new HashMap<String, String>();
                response.put("resultStatus", "9000");
                callback.onResponse(response);
            }
        });
    }
}
