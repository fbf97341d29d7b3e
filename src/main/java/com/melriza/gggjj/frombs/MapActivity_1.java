/*
 * Shows where an address is by loading a map geocoder web page for it in a WebView. The address
 * comes from the intent extra "info". Links with http or https schemes stay in the WebView. Other
 * schemes are handed to an installed app, but only when the com.baidu.BaiduMap package is present
 * and some activity resolves the intent. Otherwise the link is left to the WebView.
 */
package com.melriza.gggjj.frombs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

import java.util.ArrayList;
import java.util.List;

public class MapActivity_1 extends BaseActivity {

	private String url;
	private WebView webView;
	public static final String TAG = "MapActivity";
	private String type;
	private String title;
	private String info;

	@Override
	protected int getLayout() {
		return R.layout.activity_map_my;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		Intent intent = getIntent();
		info = intent.getStringExtra("info");
		Log.i(TAG, "info===" + info);
		setTitle(R.string.wdcx);
		//加载网页
		url = "http://api.map.baidu.com/geocoder?address=" + Uri.encode(info) + "&output=html&src=yourCompanyName";
		webView.loadUrl(url);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			//拦截加载的网页地址
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "url = " + url);
				// Returning false lets the WebView load the URL itself.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				// When the map app package is missing, a toast asks the user to install it and the
				// link is left to the WebView.
				if (!hasApplication()) {
					Toast.makeText(MapActivity_1.this, "请先下载安装百度地图!", Toast.LENGTH_LONG).show();
					return false;
				}
				//地图功能调起地图
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// A scheme that no activity handles is left to the WebView as well.
				if (intent.resolveActivity(getPackageManager()) == null) {
					return false;
				}
				startActivity(intent);
				// Returning true tells the WebView the link was handled by the started activity,
				// so it does not try to load it.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG, "url 1111= " + url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 判断手机是否下载百度地图
	 */
	private boolean hasApplication() {
		// Collects every installed package name into a list and checks it for com.baidu.BaiduMap.
		// A null package list leaves the list empty, so the result is false.
		PackageManager manager = getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pkgList != null) {
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo pI = pkgList.get(i);
				pName.add(pI.packageName);
			}
		}
		if (pName.contains("com.baidu.BaiduMap")) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void findView() {
		webView = (WebView) findViewById(R.id.webView);
	}

}
