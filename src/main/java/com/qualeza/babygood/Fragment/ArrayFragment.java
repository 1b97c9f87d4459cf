/*
 * Shows one tab of parenting news: each instance holds a tab index and the shared category list,
 * and on view creation requests that category's news for Config.USERID and Config.BABY_MONTHS. A
 * successful reply fills the ListView. Tapping an item marks it read locally, opens it in
 * KeJWebView and reports the read to the server, whose reply is ignored.
 */
package com.qualeza.babygood.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.TeachNewsActivity;
import com.qualeza.babygood.adapter.TeachNewsAdapter;
import com.qualeza.babygood.bean.TeachNewsBaseBean;
import com.qualeza.babygood.bean.TeachNewsContentsBean;
import com.qualeza.babygood.bean.TeachNewsTitlesBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.babygood.webview.KeJWebView;

import java.util.HashMap;
import java.util.List;

/**
 * The ValidFragment lint check is suppressed because this fragment is built through a constructor
 * that takes arguments.
 */
@SuppressLint("ValidFragment")
public class ArrayFragment extends Fragment {

	/**
	 * Index of this tab and also the position in list whose category id is requested, so it must
	 * be below list.size().
	 */
	private int mNum;
	private ListView lv;
	private List<TeachNewsTitlesBean> list;
	private TeachNewsActivity mActivity;
	private Dialog dialog;
	private TeachNewsAdapter adapter;

	public ArrayFragment(int num, List<TeachNewsTitlesBean> list) {

		mNum = num;
		this.list = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		mActivity = (TeachNewsActivity) getActivity();
		View view = null;
		// Every branch inflates fragment_tab1, so all tab indexes get the same layout.
		if (mNum == 0) {
			view = inflater
					.inflate(R.layout.fragment_tab1, container, false);
		} else if (mNum == 1) {
			view = inflater
					.inflate(R.layout.fragment_tab1, container, false);
		} else if (mNum == 2) {
			view = inflater
					.inflate(R.layout.fragment_tab1, container, false);
		} else {
			view = inflater
					.inflate(R.layout.fragment_tab1, container, false);
		}

		lv = (ListView) view.findViewById(R.id.lv_tab1);

		// The request starts on every view creation, so recreating the view fetches the list
		// again.
		requestData();

		return view;
	}

	protected void requestData() {
		
		// This dialog is dismissed by getDataFromNet or by the error listener, whichever runs.
		dialog = ToolsUtils.showProgressDialog(mActivity);
		
		String url = Config.INTENTURL + Config.GET_NEWS;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		map.put("months", Config.BABY_MONTHS);

		map.put("categoryId", String.valueOf(list.get(mNum).getId()));

		KeJRequerst.getInstance(mActivity).getPostRequence(url, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getDataFromNet(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				});

	}

	protected void getDataFromNet(String returnData) {
		if (returnData != null) {
			Gson gson = new Gson();
			TeachNewsBaseBean myBean = gson.fromJson(returnData,
					new TypeToken<TeachNewsBaseBean>() {
					}.getType());

			// Status "0" shows the news; any other status toasts the server message, and a null
			// reply toasts the timeout text.
			if ("0".equals(myBean.getStatus())) {
				showData(myBean);
			} else {
				Toast.makeText(mActivity, myBean.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			Toast.makeText(mActivity, "连接超时", Toast.LENGTH_SHORT).show();
		}

		dialog.dismiss();
	}

	private void showData(TeachNewsBaseBean myBean) {
		// An empty or missing news list leaves the ListView with no adapter and no click listener.
		if (myBean.getNewsList() != null && myBean.getNewsList().size() >= 1) {

			adapter = new TeachNewsAdapter(mActivity, myBean.getNewsList());
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					TeachNewsContentsBean item = (TeachNewsContentsBean) adapter.getItem(position);
					// 标记为已读
					item.setHasRead(item.hashCode() + 1);
					// Redraws the rows so the adapter can show the changed read flag.
					adapter.notifyDataSetChanged();
					requestDataDetail(item);
				}

			});

		}

	}

	protected void requestDataDetail(TeachNewsContentsBean item) {

		String detailUrl = Config.INTENTURL + Config.NEWS_DETAIL;
		Intent intent = new Intent();
		intent.setClass(mActivity, KeJWebView.class);
		intent.putExtra("url", detailUrl);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("content", item.getOutline());
		intent.putExtra("newsId", item.getId());
	
		// Only the first image, if there is one, is passed as imageUrl, prefixed with the server
		// base URL.
		if (item.getImgList() != null && !item.getImgList().isEmpty())
			intent.putExtra("imageUrl", Config.INTENTURL + item.getImgList().get(0));
		// The detail screen is launched first and the read report is sent afterwards; both report
		// listeners are empty, so a failed report is dropped without notice.
		startActivityForResult(intent, 100);
		
		String url = Config.INTENTURL + Config.READ_NEWS;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);

		map.put("newsId", item.getId()); 
		map.put("mark", item.getMark());

		KeJRequerst.getInstance(mActivity).getPostRequence(url, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result for request code 100 is only passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		System.out.println(mNum+"mNumDestory");
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
