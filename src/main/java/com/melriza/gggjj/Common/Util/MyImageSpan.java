package com.melriza.gggjj.Common.Util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon in running text, sized by the drawable's bounds.
 */
public class MyImageSpan extends ImageSpan {

    /**
     * The drawable's bounds must be set before use, or the icon takes no space.
     */
    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }
}
