package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melriza.gggjj.R;

/**
 * A dialog with a title, a message and one button whose click goes to a listener set from outside.
 */
public class MyDialog1 extends MyDialog {

    public MyDialog1(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the cancel button after the parent has bound it, so the no listener can never be
        // reached.
        findViewById(R.id.no).setVisibility(View.GONE);
    }
}
