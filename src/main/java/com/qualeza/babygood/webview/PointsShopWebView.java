/*
 * Opens the points shop page for the current user in a JavaScript-enabled WebView.
 */
package com.qualeza.babygood.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

/**
 * 积分商城页
 */
public class PointsShopWebView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle("积分商城");
		setButtonBack(this);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The page is chosen by the user id held in Config.USERID at the moment this screen is
		// created.
		webView.loadUrl(Config.INTENTURL + "/front/integral/shop.html?userId=" + Config.USERID);
	}
}
