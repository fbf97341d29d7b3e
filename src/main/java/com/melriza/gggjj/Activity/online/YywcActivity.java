/*
 * Final screen of the booking flow: it shows the voucher number, business, branch, date and time
 * slot passed in the launching Intent, plus today's date as the application date, and its button
 * opens WdyyActivity.
 */
package com.melriza.gggjj.Activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YywcActivity extends BaseActivity implements Constant {
    public static final String TAG = "YyqrActivity";
    private TextView tv_sqrq;
    private TextView tv_yypz;
    private TextView tv_ywlx;
    private TextView tv_yywd;
    private TextView tv_yyrq;
    private TextView tv_yysj;
    private Button btn_next;
    private String appobusiname;
    private String appobranchname;
    private String appodate;
    private String timeinterval;
    private String apponum;

    @Override
    protected int getLayout() {
        return R.layout.activity_yywc;
    }

    @Override
    protected void findView() {
        tv_sqrq = (TextView) findViewById(R.id.tv_sqrq);
        tv_yypz = (TextView) findViewById(R.id.tv_yypz);
        tv_ywlx = (TextView) findViewById(R.id.tv_ywlx);
        tv_yywd = (TextView) findViewById(R.id.tv_yywd);
        tv_yyrq = (TextView) findViewById(R.id.tv_yyrq);
        tv_yysj = (TextView) findViewById(R.id.tv_yysj);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    /**
     * Reads every displayed value from the Intent extras, so each label shows exactly what the
     * previous screen put in; it needs findView to have run first.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        Intent intent = getIntent();
        appobusiname = intent.getStringExtra("appobusiname");
        appobranchname = intent.getStringExtra("appobranchname");
        appodate = intent.getStringExtra("appodate");
        apponum = intent.getStringExtra("apponum");
        timeinterval = intent.getStringExtra("timeinterval");
        // The application date is the device's current date, formatted as a four-digit year,
        // two-digit month and two-digit day joined by hyphens, using the default time zone and
        // locale.
        Date date=Calendar.getInstance().getTime();
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        tv_sqrq.setText(df.format(date));
        tv_yypz.setText("预约凭证号: " + apponum);
        tv_ywlx.setText(appobusiname);
        tv_yywd.setText(appobranchname);
        tv_yyrq.setText(appodate);
        tv_yysj.setText(timeinterval);
        // The button only starts WdyyActivity; this screen does not call finish, so it stays on
        // the back stack.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Intent intent = new Intent(YywcActivity.this, WdyyActivity.class);
                startActivity(intent);
            }
        });
    }
}
