/*
 * Shows the user's points: a header view with the current total and links to the points shop and
 * the rules page sits above a ListView of point records. onCreate opens a progress dialog and
 * fires two independent POST requests keyed by Config.USERID: one fills in the total and the other
 * fills the record list. Only the record request's handlers dismiss the dialog, whether that
 * request succeeds, fails or returns an error status.
 */
package com.qualeza.babygood.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.IntegralRuleFragment;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.MyPointsAdapter;
import com.qualeza.babygood.bean.MyPointsBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.babygood.webview.PointsShopWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener{

	private TextView points;
	private ListView listView;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoints);
		setTitle("我的积分");
		setButtonBack(this);
		initViews();
		dialog = ToolsUtils.showProgressDialog(this);

		requestMyPoints();//查询当前积分数量
		requestHistoryData();//查询积分历史数据
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.mypoints_listview);
		// The header is added here, before showData sets an adapter; on older Android versions,
		// calling addHeaderView after setAdapter throws.
		View view_header = View.inflate(this, R.layout.header_mypoints, null);
		points = (TextView) view_header.findViewById(R.id.tv_points);
		view_header.findViewById(R.id.tv_shop).setOnClickListener(this);
		view_header.findViewById(R.id.rules).setOnClickListener(this);
		listView.addHeaderView(view_header);
	}

	private void requestMyPoints() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		KeJRequerst.getInstance(MyPointsActivity.this).getPostRequence(
				"http://203.0.113.4/api/front/integral/getUserIntegral.html", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// A status of "0" means success and carries the total in "integral".
							// Any other status shows the server's "msg", and an unparseable body
							// shows a network-error toast.
							if ("0".equals(obj.getString("status"))) {
								MyPointsActivity.this.points.setText(obj.getString("integral"));
							}else {
								MyPointsActivity.this.showToast(obj.getString("msg"));
								
							}
						} catch (JSONException e) {
							MyPointsActivity.this.showToast("网络错误");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void requestHistoryData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		KeJRequerst.getInstance(MyPointsActivity.this).getPostRequence(
				"http://203.0.113.4/api/front/integral/getIntegralRecords.html",
				map, new Response.Listener<String>() {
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

	/**
	 * Parses the whole body into MyPointsBean with Gson. Status "0" binds recordList, any other
	 * status toasts the server message, and a null body toasts a network error; the dialog is
	 * dismissed on all three paths.
	 */
	private void getDataFromNet(String returnData) {
		MyPointsBean myBean;
		if (returnData != null) {
			myBean = new MyPointsBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData,new TypeToken<MyPointsBean>() {}.getType());
			// 对输出命令状态进行判断
			if ("0".equals(myBean.getStatus())) {
				showData(myBean.getRecordList());
			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("网络错误");
		}
		dialog.dismiss();
	}

	/**
	 * Each response creates a new adapter, replacing whatever the list showed before.
	 */
	private void showData(List<MyPointsBean.HistoryListBean> recordList) {
		MyPointsAdapter adapter = new MyPointsAdapter(this, recordList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shop://积分商城
			startActivity(new Intent(MyPointsActivity.this,
					PointsShopWebView.class));
			break;
		case R.id.rules://积分规则
			startActivity(new Intent(MyPointsActivity.this,
					IntegralRuleFragment.class));
			break;
		default:
			break;
		}

	}
}
