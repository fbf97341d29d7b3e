package com.melriza.gggjj.View.wheelview;

import android.content.Context;
import android.view.View;

/**
 * The wheel the listener interfaces report on; nothing in the app shows one yet.
 */
public class WheelView extends View {

    /**
     * With only this constructor, the view can be made in code but not inflated from XML, which
     * needs a (Context, AttributeSet) constructor.
     */
    public WheelView(Context context) {
        super(context);
    }
}
