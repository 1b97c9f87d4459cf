/*
 * Loads the current user's name and phone from the server into two editable fields. It then
 * submits the fields' contents as "userName" and "password" together with the user, baby and
 * hospital ids from Config and the "content" and "vaccineId" extras of the launching intent. A
 * status of "0" forwards the launching intent to MainActivity and saves the entered values in
 * shared preferences. A status of "3" opens PassWordActivity for a result, and a result code of
 * 101 for request 100 closes this screen.
 */
package com.qualeza.babygood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.UserBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVerificationActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "UserVerificationActivity";
	private EditText et_realName;
	private EditText et_pad;
	/**
	 * Kept for the activity's lifetime. Each submit overwrites the same seven keys, so no values
	 * from an earlier attempt survive, and a missing intent extra is stored as a null value.
	 */
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_verification);
		setButtonBack(this);
		setTitle("用户验证");
		// Created before any click can reach doSubmit, which fills it.
		map = new HashMap<String, String>();
		initFindViews();
		// The views must be found first, because the response callback writes straight into them.
		requestUserInfo();
	}

	private void initFindViews() {
		et_realName = (EditText) findViewById(R.id.et_realName);
		et_pad = (EditText) findViewById(R.id.et_pad);
		Button mButton = (Button) findViewById(R.id.btn_submit);
		mButton.setOnClickListener(this);
	}

	private void requestUserInfo() {
		// This local map shadows the field, so the info request never touches the submit
		// parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/heyi/front/user/getUserInfo.html", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String returnData) {
						getDataFromNet(returnData);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						showToast("获取用户信息失败");
					}
				});
	}

	/**
	 * Gson maps the whole reply onto UserBean. Status "0" with a non-null user fills the fields,
	 * any other status shows the server's msg, and a null reply counts as a timeout.
	 */
	private void getDataFromNet(String returnData) {
		if (returnData != null) {// 联网成功的数据
			UserBean myBean = new UserBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData, new TypeToken<UserBean>() {
			}.getType());
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getUser() != null) {
					ShowData(myBean.getUser());
				} else {
					showToast("获取宝宝信息失败");
				}
			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("连接超时");
		}

	}

	/**
	 * Replaces anything the user already typed; the second field is prefilled with the phone
	 * value.
	 */
	private void ShowData(UserBean.UserInfo user) {
		et_realName.setText(user.getUserName());
		et_pad.setText(user.getPhone());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 提交用户验证信息
		case R.id.btn_submit:
			doSubmit();
			break;

		}

	}

	/**
	 * Checks the name first and the second field second, so an empty name is reported even when
	 * both are empty; the request is sent only when both hold text.
	 */
	private void doSubmit() {
		if (TextUtils.isEmpty(et_realName.getText())) {
			showToast("请输入真实姓名");
		} else if (TextUtils.isEmpty(et_pad.getText())) {
			showToast("请输入密码");
		} else {
			map.put("userId", Config.USERID);
			map.put("userName", et_realName.getText().toString());
			map.put("password", et_pad.getText().toString());
			map.put("babyId", Config.BABYID);
			map.put("hospitalId", Config.HOSPITALID);
			map.put("content", getIntent().getStringExtra("content"));
			map.put("vaccineId", getIntent().getStringExtra("vaccineId"));
			KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/heyi/front/feedback/addFeedback.html", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								// The server's msg is shown for every parseable reply, before the
								// status is checked. A missing key throws JSONException, which is
								// only printed.
								showToast(object.getString("msg"));
								if ("0".equals(object.getString("status"))) {
									// Reusing the launching intent carries its extras, such as
									// content and vaccineId, on to MainActivity.
									Intent intent = getIntent();
									intent.setClass(UserVerificationActivity.this, MainActivity.class);
									startActivity(intent);
									finish();
									// These run after finish(), which only schedules the close, so
									// the EditText contents are still readable here.
									SharedPreferencesUtils.getInstance(UserVerificationActivity.this).setData("firstChange", false);
									SharedPreferencesUtils.getInstance(UserVerificationActivity.this).setData("userName", 0, et_realName.getText().toString());
									SharedPreferencesUtils.getInstance(UserVerificationActivity.this).setData("userPsd", 0, et_pad.getText().toString());
								} else if ("3".equals(object.getString("status"))) {
									Intent intent = getIntent();
									intent.setClass(UserVerificationActivity.this, PassWordActivity.class);
									intent.putExtra("userName", et_realName.getText().toString());
									intent.putExtra("password", et_pad.getText().toString());
									// Request code 100 must match the check in onActivityResult.
									startActivityForResult(intent, 100);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							showToast("请求超时");
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this exact pair closes the screen; any other result leaves it open for another
		// attempt.
		if (requestCode == 100 && resultCode == 101) {
			finish();
		}
	}
}
