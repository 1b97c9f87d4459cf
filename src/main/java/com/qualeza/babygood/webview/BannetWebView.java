/*
 * Opens the url intent extra in a JavaScript-enabled WebView under a fixed title.
 */
package com.qualeza.babygood.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

/**
 * 广告链接页: 打开 url
 */
public class BannetWebView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle("活动详情");
		setButtonBack(this);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps tapped links inside this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
