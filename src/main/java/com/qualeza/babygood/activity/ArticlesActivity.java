/*
 * Lists parenting articles for the current user and opens each one in a web view. onCreate posts
 * for the user's news with Config.USERID. Gson parses the reply into TeachNewsBaseBean, and a
 * status of "0" with a non-empty list fills the ListView. Tapping a row updates it locally, opens
 * KeJWebView with the detail address, title and id, and posts a read mark whose reply is ignored.
 */
package com.qualeza.babygood.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.TeachNewsAdapter;
import com.qualeza.babygood.bean.TeachNewsBaseBean;
import com.qualeza.babygood.bean.TeachNewsContentsBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.babygood.webview.KeJWebView;

import java.util.HashMap;
import java.util.Map;

public class ArticlesActivity extends BaseActivity {
	/**
	 * Set in showData; the row click handler reads items through it.
	 */
	private TeachNewsAdapter adapter;
	private ListView lv;
	/**
	 * Created in requestTitles and dismissed in getDataFromNet or the error callback.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles);
		setButtonBack(this);
		setTitle("文章详情");
		lv = (ListView) findViewById(R.id.listview);
		requestTitles();
	}

	/**
	 * 请求标题
	 */
	private void requestTitles() {
		dialog = ToolsUtils.showProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Config.USERID);
		KeJRequerst
				.getInstance(this)
				.getPostRequence(
						"http://203.0.113.10/app/front/parentingNews/getUserNews.html",
						params, new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								getDataFromNet(arg0);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								dialog.dismiss();
								showToast("连接超时");
							}
						});
	}

	/**
	 * 解析返回的数据
	 */
	private void getDataFromNet(String returnData) {
		// A null reply is handled like a timeout.
		if (null != returnData) {
			TeachNewsBaseBean myBean = new TeachNewsBaseBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData,
					new TypeToken<TeachNewsBaseBean>() {
					}.getType());
			// Only status "0" leads to showing the list; any other status shows the server
			// message.
			if ("0".equals(myBean.getStatus())) {
				showData(myBean);
			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("连接超时");
		}
		// Runs on every path of this method that returns normally, closing the dialog opened in
		// requestTitles.
		dialog.dismiss();
	}

	private void showData(TeachNewsBaseBean myBean) {
		// A null or empty list shows a notice and leaves the list without an adapter.
		if (null == myBean.getNewsList() || myBean.getNewsList().size() < 1) {
			showToast("暂无列表数据");
			return;
		}
		adapter = new TeachNewsAdapter(this, myBean.getNewsList());
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TeachNewsContentsBean item = (TeachNewsContentsBean) adapter.getItem(arg2);
				item.setHasRead(item.hashCode() + 1);// 就是为了更新
				// Redraws the rows so the changed item is shown in its new state.
				adapter.notifyDataSetChanged();
				requestDataDetail(item);
			}
		});
	}

	/**
	 * 请求标题详情
	 */
	protected void requestDataDetail(TeachNewsContentsBean item) {
		String detailUrl = "http://203.0.113.10/app/front/parentingNews/newsDetail.html";
		Intent intent = new Intent();
		intent.setClass(ArticlesActivity.this, KeJWebView.class);
		intent.putExtra("url", detailUrl);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("newsId", item.getId());
		startActivity(intent);
		// The read mark sends userId, newsId and mark; both callbacks are empty, so its result and
		// any failure are ignored.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		map.put("newsId", item.getId());
		map.put("mark", item.getMark());
		KeJRequerst
				.getInstance(this)
				.getPostRequence(
						"http://203.0.113.10/app/front/parentingNews/readNews.html",
						map, new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {

							}
						});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
