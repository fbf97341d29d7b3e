package com.melriza.gggjj.Common.Util;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DensityUtils {

    /**
     * sp to px at the user's font scale, rounded.
     */
    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before the cast rounds to nearest. For example, 14sp at a scale of 2.625 is
        // 36.75, which becomes 37.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
