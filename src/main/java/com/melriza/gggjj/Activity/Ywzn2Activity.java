package com.melriza.gggjj.Activity;

import android.text.Html;
import android.widget.TextView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

/**
 * A guide page: its title over its HTML text, under the guide's name (titleid).
 */
public class Ywzn2Activity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_ywzn2;
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        // The bar shows the guide's name (titleid). The page's own title goes in tvTitle.
        setTitle(getIntent().getStringExtra("titleid"));
        tvTitle.setText(getIntent().getStringExtra("title"));
        // contentHtml is parsed into styled text rather than shown as raw markup.
        tvContent.setText(Html.fromHtml(getIntent().getStringExtra("contentHtml")));
    }
}
