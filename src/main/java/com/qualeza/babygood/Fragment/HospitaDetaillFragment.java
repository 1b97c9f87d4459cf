/*
 * Shows one hospital's details, loaded by the hospitalId extra, with the hospitalName extra as the
 * title. requestData opens a progress dialog and posts through KeJRequerst. Each callback closes
 * the dialog first. On status "0" the "hospital" object fills the five text views, and on any
 * other status the server's msg is shown.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院详情: 名称, 等级, 地址, 电话, 简介
 */
public class HospitaDetaillFragment extends BaseActivity {
	/**
	 * Set in requestData and closed from whichever callback runs, so it must be assigned before
	 * the request is queued.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail);
		setTitle(getIntent().getStringExtra("hospitalName"));
		setButtonBack(this);
		requestData();
	}

	private void requestData() {
		dialog = ToolsUtils.showProgressDialog(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("hospitalId", getIntent().getStringExtra("hospitalId"));
		KeJRequerst.getInstance(this).getPostRequence(Config.INTENTURL + Config.GET_HOSPITAL_DETAIL, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Closed before parsing, so a bad body cannot leave the dialog open.
						dialog.dismiss();
						try {
							JSONObject obj = new JSONObject(response);
							if ("0".equals(obj.getString("status"))) {
								showData(obj.getJSONObject("hospital"));
							} else {
								// On a failed status the views keep their layout defaults.
								showToast(obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						showToast("请求超时");
					}
				});
	}

	/**
	 * optString returns an empty string for a missing key instead of throwing, so an absent field
	 * shows as blank text.
	 */
	private void showData(JSONObject hospital) {
		((TextView) findViewById(R.id.tv_hospital)).setText(hospital.optString("name"));
		((TextView) findViewById(R.id.tv_status)).setText(hospital.optString("level"));
		((TextView) findViewById(R.id.tv_address)).setText(hospital.optString("address"));
		((TextView) findViewById(R.id.tv_phone)).setText(hospital.optString("phone"));
		((TextView) findViewById(R.id.tv_info)).setText(hospital.optString("introduction"));
	}
}
