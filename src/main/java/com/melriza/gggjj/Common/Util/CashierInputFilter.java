package com.melriza.gggjj.Common.Util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤器: 只能输入数字和一个小数点, 小数点后最多两位, 不以小数点开头, 不超过最大金额.
 */
public class CashierInputFilter implements InputFilter {
    //输入后整个金额要符合的格式
    private static final Pattern AMOUNT = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{0,2})?");
    //最大金额
    private static final double MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Checks the whole text as it would be after the edit, not just the typed characters. For
     * example, "1.2" plus "3" gives "1.23", which is accepted; "1.234" and ".5" are refused.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // 删除, 或删成空
        if (result.isEmpty()) {
            return null;
        }
        // A leading 0 passes only on its own, so "01" is refused.
        if (!AMOUNT.matcher(result).matches() || Double.parseDouble(result) > MAX_VALUE) {
            // 不接受这次输入, 原内容不变
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
