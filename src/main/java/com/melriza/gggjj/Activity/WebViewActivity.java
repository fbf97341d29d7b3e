package com.melriza.gggjj.Activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.Common.Net.NetApi;
import com.melriza.gggjj.R;

/**
 * 网上办理的 H5 页面: 打开 extra "WebViewActivity" 里的地址 (路径放到网关上), 标题取网页标题.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        // Scripts and DOM storage are off by default in a WebView. Pages that rely on them will
        // not work without these two lines.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内的链接留在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The bar title follows the web page's title and changes with each page loaded in
                // this view.
                setTitle(title);
            }
        });
        // The extra's key is this class's simple name, so renaming the class changes the key every
        // caller must use.
        webView.loadUrl(NetApi.toGateway(getIntent().getStringExtra(WebViewActivity.class.getSimpleName())));
    }
}
