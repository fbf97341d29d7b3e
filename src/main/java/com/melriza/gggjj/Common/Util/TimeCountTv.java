/*
 * Runs the same countdown as the Button version but on a TextView. Ticks disable it and show the
 * remaining whole seconds, and finish enables it again with a resend label. Both states use
 * shape_select_button_1, so only the text and clickability change.
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melriza.gggjj.R;

public class TimeCountTv extends CountDownTimer {
    private TextView checking;
    private String yzmxh;
    private Context context;
    public TimeCountTv(Context context, long millisInFuture, long countDownInterval, TextView checking, String yzmxh) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
        this.yzmxh = yzmxh;
        this.context = context;
    }

    @Override
    public void onFinish() {
        checking.setText("重新发送");
        checking.setClickable(true);
        checking.setEnabled(true);
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button_1, null));
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling on every tick keeps the view unusable for the whole countdown, even if
        // something re-enables it between ticks.
        checking.setClickable(false);
        checking.setEnabled(false);
        // Truncating division means 30,000 ms left shows 30s and 29,400 ms shows 29s.
        checking.setText(millisUntilFinished / 1000 + "s");
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button_1, null));
    }
}
