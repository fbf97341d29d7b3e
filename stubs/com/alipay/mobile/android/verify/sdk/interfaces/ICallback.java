package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

/**
 * Stand-in for the face-verification SDK's callback (a sign-in service, not rebuilt here).
 */
public interface ICallback {
    void onResponse(Map<String, String> response);
}
