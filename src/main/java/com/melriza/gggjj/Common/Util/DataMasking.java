package com.melriza.gggjj.Common.Util;

/**
 * 敏感信息脱敏显示.
 */
public class DataMasking {

    /**
     * 保留前 front 位和后 back 位, 中间每一位换成 *; 太短时原样返回, null 返回 ""
     */
    public static String toDesensity(String text, int front, int back) {
        if (text == null) {
            return "";
        }
        if (text.length() <= front + back) {
            return text;
        }
        // For example, ("13812345678", 3, 4) gives "138****5678".
        StringBuilder sb = new StringBuilder(text.substring(0, front));
        for (int i = front; i < text.length() - back; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - back)).toString();
    }
}
