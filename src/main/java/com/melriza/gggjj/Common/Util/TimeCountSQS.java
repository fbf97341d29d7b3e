/*
 * Locks a Button behind a consent countdown. During the countdown it is disabled and shows the
 * consent label with the remaining seconds in parentheses. When the timer ends the label is shown
 * alone, the button is enabled again and it switches from shape_select_button_1 to the
 * shape_select_button background.
 */
package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import com.melriza.gggjj.R;

public class TimeCountSQS extends CountDownTimer {
    private Button checking;
    private String yzmxh;
    private Context context;

    public TimeCountSQS(Context context, long millisInFuture, long countDownInterval, Button checking, String yzmxh) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
        this.yzmxh = yzmxh;
        this.context = context;
    }

    @Override
    public void onFinish() {
        checking.setText("我已阅读，同意授权");
        checking.setClickable(true);
        checking.setEnabled(true);
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button, null));
    }
    @Override
    public void onTick(long millisUntilFinished) {
        checking.setClickable(false);
        checking.setEnabled(false);
        // With 10,000 ms left this reads the label followed by (10s); any fraction of a second is
        // truncated.
        checking.setText("我已阅读，同意授权("+millisUntilFinished / 1000 + "s)");
        checking.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_select_button_1, null));
    }
}
