/*
 * Lets the user set a password and then completes a pending feedback submission. doSubmit checks
 * the two fields and posts the change; on success it calls requestFeedBack. That request posts
 * feedback built from Config ids, the new password and the launching intent's userName, content
 * and vaccineId extras. When it also succeeds, the credentials are stored through
 * SharedPreferencesUtils, MainActivity is opened with the same intent, result code 101 is set and
 * the screen finishes.
 */
package com.qualeza.babygood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.R;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_psd, et_psd_again;
	protected static final String TAG = "PassWordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		setButtonBack(this);
		setTitle("密码设置");
		initFindViews();
	}

	private void initFindViews() {
		et_psd = (EditText) findViewById(R.id.et_psd);
		et_psd_again = (EditText) findViewById(R.id.et_psd_again);
		CheckBox cb_psd = (CheckBox) findViewById(R.id.cb_psd);
		CheckBox cb_psd_again = (CheckBox) findViewById(R.id.cb_psd_again);
		// Checked sets the password input type, which masks the text. Unchecked switches to the
		// visible-password variation so the text shows.
		cb_psd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					et_psd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					et_psd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		cb_psd_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					et_psd_again
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				} else {
					et_psd_again
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			doSubmit();
			break;

		default:
			break;
		}
	}

	/**
	 * Fields are compared after trimming, so "abc1 " and "abc1" count as equal, and the trimmed
	 * "abc1" is what gets sent. Checks run in order: empty first field, empty confirmation, then
	 * mismatch. A mismatch also clears both fields so the user retypes them.
	 */
	private void doSubmit() {
		if (TextUtils.isEmpty(et_psd.getText().toString().trim())) {
			showToast("密码不能为空，请重新输入");
		} else if (TextUtils.isEmpty(et_psd_again.getText().toString().trim())){
			showToast("请输入确认密码");
		}else if (!et_psd_again.getText().toString().trim().equals(et_psd.getText().toString().trim())) {
			showToast("两次输入密码不同，请重新输入");
			et_psd.setText("");
			et_psd_again.setText("");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", Config.USERID);
			map.put("password", et_psd.getText().toString().trim());
			map.put("confirmPassword", et_psd_again.getText().toString().trim());
			KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/api/front/user/changePassword.html", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								// The message is shown for every parsed response, success or not;
								// only status "0" goes on to the feedback request.
								showToast(obj.getString("msg"));
								if ("0".equals(obj.getString("status"))) {
									requestFeedBack();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Any Volley error, not only a timeout, shows this toast.
							showToast("请求超时");
						}
					});
		}
	}
	private void requestFeedBack(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		// These extras come from the intent that launched this screen; a missing one puts null
		// into the map.
		map.put("userName", getIntent().getStringExtra("userName"));
		map.put("password", et_psd.getText().toString().trim());
		map.put("babyId", Config.BABYID);
		map.put("hospitalId", Config.HOSPITALID);
		map.put("content", getIntent().getStringExtra("content"));
		map.put("vaccineId", getIntent().getStringExtra("vaccineId"));
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/api/front/feedback/addFeedback.html", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							showToast(obj.getString("msg"));
							if ("0".equals(obj.getString("status"))) {
								// "firstChange" is cleared and the name and trimmed password are
								// saved only after both requests report status "0".
								SharedPreferencesUtils.getInstance(PassWordActivity.this).setData("firstChange", false);
								SharedPreferencesUtils.getInstance(PassWordActivity.this).setData("userName", 0, getIntent().getStringExtra("userName"));
								SharedPreferencesUtils.getInstance(PassWordActivity.this).setData("userPsd", 0, et_psd.getText().toString().trim());
								// Reusing the incoming intent keeps its extras for MainActivity;
								// only the target class changes.
								Intent intent = PassWordActivity.this.getIntent();
								intent.setClass(PassWordActivity.this, MainActivity.class);
								PassWordActivity.this.startActivity(intent);
								// Set before finish, so a caller that started this screen for a
								// result receives 101.
								setResult(101);
								PassWordActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("请求超时");
					}
				});
	}
}
