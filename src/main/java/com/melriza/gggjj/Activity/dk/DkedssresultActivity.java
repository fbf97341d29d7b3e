/*
 * Shows the outcome of the loan estimate: it reads the three strings DkedssActivity puts into the
 * Intent and shows them unchanged in three text views, with no further network calls or checks.
 */
package com.melriza.gggjj.Activity.dk;

import android.content.Intent;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

public class DkedssresultActivity extends BaseActivity {
    private String TAG = "DkedssresultActivity";
    private String loanamt = "";                    //可贷款金额
    private String sdll = "";                        //利率
    private String zxll = "";
    private TextView tv_sdnlv, tv_sdzxlv, tv_zgdked;

    @Override
    protected int getLayout() {
        return R.layout.activity_dk_edss_result;
    }

    @Override
    protected void findView() {
        tv_sdnlv = (TextView) findViewById(R.id.tv_sdnlv);
        tv_sdzxlv = (TextView) findViewById(R.id.tv_sdzxlv);
        tv_zgdked = (TextView) findViewById(R.id.tv_zgdked);

    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.activity_dk_edss_result);
        Intent intent = getIntent();
        // The keys must match the putExtra keys in DkedssActivity; getStringExtra returns null for
        // any key that is missing.
        loanamt = intent.getStringExtra("loanamt");
        sdll = intent.getStringExtra("sdll");
        zxll = intent.getStringExtra("zxll");
        tv_sdnlv.setText(sdll);
        tv_sdzxlv.setText(zxll);
        tv_zgdked.setText(loanamt);
    }
}
