/*
 * Loads a news page in a JavaScript-enabled WebView, titled from the title extra.
 */
package com.qualeza.babygood.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

/**
 * 育儿新闻详情页: 打开 url (默认新闻详情地址) 上 newsId 对应的新闻
 */
public class KeJWebView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra("title"));
		setButtonBack(this);
		String url = getIntent().getStringExtra("url");
		// Without a url extra the default news detail address is used; newsId is then added to
		// whichever address applies.
		if (url == null) {
			url = Config.INTENTURL + Config.NEWS_DETAIL;
		}
		String newsId = getIntent().getStringExtra("newsId");
		if (newsId != null) {
			// A newsId of 42 adds ?newsId=42 to the end of the address.
			url = url + "?newsId=" + newsId;
		}
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
