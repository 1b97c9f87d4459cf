/*
 * Lists nearby hospitals. onCreate builds the empty list, sets up the list view and then posts a
 * request. The reply fills that list and attaches the adapter. The same list field is read by the
 * item click handler, so adapter rows and click positions index the same entries. A tap either
 * opens the hospital map view, when the activity was started with the isFromMain extra, or returns
 * the tapped hospital's id and name to the caller with result code 101.
 */
package com.qualeza.babygood.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.PeripheralHospitalAdapter;
import com.qualeza.babygood.bean.PeripheralHospitalData;
import com.qualeza.babygood.net.KeJRequerst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalFragmentMap extends BaseActivity {

	private PeripheralHospitalAdapter mPeripheralHospitalAdapter;
	private TextView mTextView;
	private ListView mListView;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parenting_news_list);
		setTitle("周边医院");
		setButtonBack(this);
		// The dialog is dismissed when the server answers or when Volley reports an error.
		dialog = ProgressDialog.show(this, null, "正在读取医院信息...");
		// The list must exist before requestData runs, because the response listener appends to it
		// and the click handler reads from it.
		list = new ArrayList<PeripheralHospitalData>();
		initUI();
		requestData();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The area id is fixed, so every request asks for the same area.
		params.put("areaId", "10000009");
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4:8080/heyi/front/hospital/getHospitalList.html", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject object = new JSONObject(arg0);
							// Only a status of "0" counts as success; any other status shows the
							// server's msg text and leaves the list unchanged.
							if ("0".equals(object.getString("status"))) {
								JSONArray jsonArray = object.getJSONArray("hospitalList");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									PeripheralHospitalData data = new PeripheralHospitalData();
									data.setContent(item.getString("detailinfo"));
									data.setName(item.getString("name"));
									data.setHospitalid(item.getString("hospitalid"));
									list.add(data);
								}
								// The adapter is created once, after every entry has been parsed,
								// so all rows appear together.
								mPeripheralHospitalAdapter = new PeripheralHospitalAdapter(HospitalFragmentMap.this, list);
								mListView.setAdapter(mPeripheralHospitalAdapter);
							} else {
								showToast(object.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the dialog also closes when the reply
						// cannot be parsed as expected.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismiss();
					}
				});
	}

	private List<PeripheralHospitalData> list;

	private void initUI() {
		// Replaces the title set in onCreate with the string resource.
		setTitle(getString(R.string.peripheral_hospital));
		mListView = (ListView) findViewById(R.id.activity_parenting_news_list_listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (getIntent().getBooleanExtra("isFromMain", false)) {
					intent.setClass(HospitalFragmentMap.this, HospitalFragmentMapView.class);
					startActivity(intent);
				} else {
					// Positions map straight to list indexes because the adapter was built on this
					// same list.
					intent.putExtra("hospitalid", list.get(position).getHospitalid());
					intent.putExtra("hospital", list.get(position).getName());
					setResult(101, intent);
					finish();
				}
			}
		});
	}
}
