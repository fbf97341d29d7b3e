package com.melriza.gggjj.Activity;

import android.webkit.WebView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.R;

/**
 * A news article: the page at the URL passed under this class's simple name, loaded from the
 * gateway, under the list's title.
 */
public class XwWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_xwweb;
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(getIntent().getStringExtra("title"));
        // The key is the class's simple name, as in WebViewActivity. Scripts stay off by default,
        // and with no WebViewClient set, links are handed to the system.
        webView.loadUrl(NetApi.toGateway(getIntent().getStringExtra(XwWebActivity.class.getSimpleName())));
    }
}
