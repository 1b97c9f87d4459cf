/*
 * Tab fragment listing the user's babies from the server. Each onResume fetches the list for
 * Config.USERID, and the response rebuilds the adapter and its click handler. An item without a
 * requestid opens BabyInformationFragment with its babyid; one with a requestid opens
 * UnbindBabyInformationFragment. Both screens start as request 122, and a result code of 123
 * reloads the list.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.qualeza.babygood.adapter.FamilyArchivesAdapter;
import com.qualeza.babygood.bean.BabyBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @描述 家庭档案
 */
public class FamilyArchivesFragment extends Fragment {
	private FamilyArchivesAdapter adapter;
	private MainActivity mActivity;
	private ListView listView;
	/**
	 * Progress dialog that also marks a request in flight; requestBabyList returns early while it
	 * is showing.
	 */
	private Dialog dialog;

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		View contentView = inflater.inflate(R.layout.activity_family_archives,
				null);
		listView = (ListView) contentView.findViewById(R.id.family_archives_listView);
		return contentView;
	}

	/**
	 * 宝宝列表接口
	 */
	private void requestBabyList() {
		// 返回结果123后紧接着onResume，同一时间只发一次请求
		if (dialog != null && dialog.isShowing()) return;
		dialog = ToolsUtils.showProgressDialog(mActivity);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		KeJRequerst.getInstance(mActivity).getPostRequence(
				Config.INTENTURL + Config.getUser, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String str) {
						getBabyListFromNet(str);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismissing here clears the in-flight mark, so the next onResume can
						// retry.
						dialog.dismiss();
						Toast.makeText(mActivity, "请求超时", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Status "0" with a list shows it. Status "0" without a list leaves the old rows. Any other
	 * status hides the list and toasts the server message. The dialog is closed on every branch.
	 */
	protected void getBabyListFromNet(String str) {
		Log.e("returnData", str);
		if (str != null) {
			BabyBean myBean = new BabyBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(str, new TypeToken<BabyBean>() {
			}.getType());
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getBabys() != null) {
					ShowBabyList(myBean.getBabys());
				}
			} else {
				listView.setVisibility(View.INVISIBLE);
				Toast.makeText(getActivity(), myBean.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(), "网络错误",Toast.LENGTH_SHORT).show();
		}

		dialog.dismiss();

	}

	private void ShowBabyList(List<BabyBean.BabyInfo> list) {
		// An empty list only toasts; the list's visibility and any earlier adapter stay as they
		// were.
		if (list == null || list.size() < 1) {
			Toast.makeText(mActivity, "暂无宝宝信息", Toast.LENGTH_SHORT).show();
		} else {
			listView.setVisibility(View.VISIBLE);
			adapter = null;
			adapter = new FamilyArchivesAdapter(mActivity, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					BabyBean.BabyInfo item = (BabyBean.BabyInfo) adapter.getItem(position);
					Intent intent = new Intent();
					// A record with a requestid goes to the unbind screen keyed by that id. Others
					// go to the detail screen keyed by babyid, the extra that screen needs for
					// both load and save.
					if (item.getRequestid() == null) {
						intent.setClass(mActivity,
						        BabyInformationFragment.class);
						intent.putExtra("babyid", item.getBabyid());
					} else {
						intent.setClass(mActivity,
								UnbindBabyInformationFragment.class);
						intent.putExtra("requestid", item.getRequestid());
					}
					startActivityForResult(intent, 122);
				}
			});
		}

	}

	public void onResume() {
		super.onResume();
		requestBabyList();
	}

	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 122:
			// Only result code 123 triggers a reload. If onResume has already started a request,
			// the in-flight guard drops this one.
			if (resultCode == 123) {
				requestBabyList();
			}
			break;
		}
	}
}
