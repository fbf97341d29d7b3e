/*
 * Locks a Button for a reading period. During the countdown it is disabled, with the label and
 * remaining seconds in parentheses over shape_select_button_1. When the timer ends it shows the
 * bare label, becomes clickable and takes the shape_select_button background.
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import com.melriza.gggjj.R;

public class TimeCountYY extends CountDownTimer {
    private Button checking;
    private String yzmxh;
    private Context context;

    public TimeCountYY(Context context, long millisInFuture, long countDownInterval, Button checking, String yzmxh) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
        this.yzmxh = yzmxh;
        this.context = context;
    }

    @Override
    public void onFinish() {
        checking.setText("我已阅读");
        checking.setClickable(true);
        checking.setEnabled(true);
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button, null));
    }
    @Override
    public void onTick(long millisUntilFinished) {
        checking.setClickable(false);
        checking.setEnabled(false);
        // With 5,000 ms left the text ends in (5s); any fraction of a second is dropped.
        checking.setText("我已阅读("+millisUntilFinished / 1000 + "s)");
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button_1, null));
    }
}
