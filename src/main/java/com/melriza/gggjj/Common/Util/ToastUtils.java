/*
 * Wraps Toast so that every call is gated by the isShow switch. The CharSequence showShort keeps
 * one cached Toast and reuses it, so rapid calls replace the shown text instead of queuing new
 * toasts. All the other overloads build a fresh Toast on each call.
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类.
 * 可以随意设置开关
 */
public class ToastUtils {
    /**
     * Public and mutable; setting it to false silences every method here.
     */
    public static boolean isShow = true;
    /**
     * Created on the first text showShort call and reused afterwards, keeping the Context passed
     * that first time.
     */
    private static Toast mToast;

    private ToastUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence text) {
        if (isShow) {
            if (mToast == null) {
                LogUtil.d(context.getClass().getSimpleName());
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                // Resetting the duration matters because the cached Toast is shared, and this
                // overload always wants the short length.
                mToast.setText(text);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }

    public static void showShort(Context context, int resId) {
        if (isShow){
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence text) {
        if (isShow){
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context, int resId) {
        if (isShow){
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (isShow) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (isShow){
            Toast.makeText(context, resId, duration).show();
        }
    }

}
