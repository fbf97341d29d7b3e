package com.melriza.gggjj.Common.Util;

import android.util.Log;

/**
 * Log helpers: JSON bodies and plain debug lines.
 */
public class LogUtil {
    private static final String TAG = "gggjj";

    /**
     * Logs the body as given, at debug level, under the caller's tag.
     */
    public static void json(String tag, String json) {
        Log.d(tag, json);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
