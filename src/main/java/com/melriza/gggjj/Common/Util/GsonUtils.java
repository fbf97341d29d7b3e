package com.melriza.gggjj.Common.Util;

import com.google.gson.Gson;

/**
 * Gson 解析.
 */
public class GsonUtils {

    /**
     * 把 json 解析成 instance 的类型的对象; 解析失败返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T stringToObject(String json, T instance) {
        try {
            // Only the runtime class of instance is used, so generic type arguments are lost.
            // instance must not be null.
            return (T) new Gson().fromJson(json, instance.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
