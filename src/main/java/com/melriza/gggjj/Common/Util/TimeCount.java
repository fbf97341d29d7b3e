/*
 * Turns a Button into a resend countdown. Each tick disables it and shows the remaining whole
 * seconds on the gray line background. On finish it is re-enabled with the resend label and the
 * selectable background. Callers build it with the total time and tick interval, then call
 * start().
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import com.melriza.gggjj.R;

public class TimeCount extends CountDownTimer {
    private Button checking;
    private String yzmxh;
    private Context context;

    public TimeCount(Context context, long millisInFuture, long countDownInterval, Button checking, String yzmxh) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
        this.yzmxh = yzmxh;
        this.context = context;
    }

    @Override
    public void onFinish() {
        checking.setText("重发");
        checking.setClickable(true);
        checking.setEnabled(true);
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button_1, null));
    }
    @Override
    public void onTick(long millisUntilFinished) {
        checking.setClickable(false);
        checking.setEnabled(false);
        // Integer division drops the remainder, so 4,999 ms left shows 4s.
        checking.setText(millisUntilFinished / 1000 + "s");
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_line_button_gray, null));
    }
}
