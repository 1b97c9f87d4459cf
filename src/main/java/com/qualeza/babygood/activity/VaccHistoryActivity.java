/*
 * Fetches the vaccination case-card list for Config.BABYID behind a progress dialog and binds it
 * to a ListView. Tapping a row opens VaccDetailsActivity with that item, but only when the row has
 * a real optTime.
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
import com.qualeza.babygood.Fragment.VaccDetailsActivity;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.VaccHistoryAdapter;
import com.qualeza.babygood.bean.VaccHistoryBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;

import java.util.HashMap;
import java.util.List;

public class VaccHistoryActivity extends BaseActivity {
	public static final String TAG = "VaccHistoryActivity";
	private ListView lv;
	/**
	 * Created in requestData and dismissed on both the success and error paths, so it never stays
	 * on screen after a reply.
	 */
	private Dialog showProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacc_history);
		setButtonBack(this);
		setTitle("接种记录");
		lv = (ListView) findViewById(R.id.lv_vacc_history);
		requestData();
	}

	private void requestData() {
		showProgressDialog = ToolsUtils.showProgressDialog(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("babyId", Config.BABYID);
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/heyi/front/casecard/getCaseCardList.html", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String returnData) {
				getDataFromNet(returnData);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				showProgressDialog.dismiss();
			}
		});
	}

	protected void getDataFromNet(String returnData) {
		// Dismissed before parsing, so the dialog closes whatever the reply contains. A status "0"
		// reply with a null list leaves the screen empty without a message.
		showProgressDialog.dismiss();
		if (returnData != null) {// 联网成功的数据
			VaccHistoryBean myBean = new VaccHistoryBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData, new TypeToken<VaccHistoryBean>() {
			}.getType());
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getCaseCardList() != null) {
					ShowData(myBean.getCaseCardList());
				}

			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("网络错误");
		}

	}

	private void ShowData(List<VaccHistoryBean.VaccHistoryItemBean> caseCardList) {
		VaccHistoryAdapter adapter = new VaccHistoryAdapter(this, caseCardList);
		lv.setAdapter(adapter);
		// The list has no header view, so the click position indexes the adapter directly.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				VaccHistoryBean.VaccHistoryItemBean item = (VaccHistoryBean.VaccHistoryItemBean) adapter.getItem(position);
				String optTime = item.getOptTime();
				 // Rows whose optTime is null, empty or the literal text "null" ignore the tap;
				 // for example, an item with optTime "null" opens nothing.
				 if (optTime != null && !optTime.equals("") && !optTime.equals("null")) {	
				 Intent in = new Intent();
				 in.setClass(VaccHistoryActivity.this,VaccDetailsActivity.class);
				 // The item travels as an intent extra, so VaccHistoryItemBean has to be
				 // Serializable or Parcelable for this overload to compile.
				 in.putExtra("item", item);
				 startActivity(in);
				 }
				
			}
		});

	}
}
