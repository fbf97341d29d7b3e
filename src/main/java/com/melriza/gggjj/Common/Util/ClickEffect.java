package com.melriza.gggjj.Common.Util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Press feedback for buttons drawn without a pressed state.
 */
public class ClickEffect {

    /** Dims the button while it is held down; the click itself is left to its listener. */
    public static void setButtonStateChangeListener(Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions, such as a move, leave the alpha alone until UP or CANCEL.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false lets the button handle the touch too, so its click still fires.
                return false;
            }
        });
    }
}
