/*
 * Shows a feedback form and sends its text to the server. On submit, empty text gets a toast. If
 * the "firstChange" preference is still true, the text and the vaccineId extra go to
 * UserVerificationActivity instead. Otherwise the text is posted through KeJRequerst, with the
 * user name and password from preferences and ids from Config. The server's msg is always shown,
 * and only status "0" closes the screen.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.activity.UserVerificationActivity;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: 第一次反馈先去用户验证, 之后用保存的用户名和密码直接提交
 */
public class FeedBackFragment extends BaseActivity {
	/**
	 * Read and trimmed on each submit, so text made only of spaces counts as empty.
	 */
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		setButtonBack(this);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}

	private void doSubmit() {
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入反馈内容");
			return;
		}
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(this);
		// An unset flag reads as true, so the first submit always goes to verification. This
		// screen finishes, so Back from verification does not return to it.
		if (sp.getData("firstChange", true)) {
			Intent intent = new Intent(this, UserVerificationActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("vaccineId", getIntent().getStringExtra("vaccineId"));
			startActivity(intent);
			finish();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Config.USERID);
		map.put("userName", sp.getData("userName"));
		map.put("password", sp.getData("userPsd"));
		map.put("babyId", Config.BABYID);
		map.put("hospitalId", Config.HOSPITALID);
		map.put("content", content);
		map.put("vaccineId", getIntent().getStringExtra("vaccineId"));
		// Config.USERID, BABYID and HOSPITALID are static values read at this moment, so they must
		// already be filled in. vaccineId is passed on unchanged from the intent that opened this
		// screen.
		KeJRequerst.getInstance(this).getPostRequence(Config.INTENTURL + Config.ADD_FEEDBACK, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							showToast(obj.getString("msg"));
							if ("0".equals(obj.getString("status"))) {
								finish();
							}
						} catch (JSONException e) {
							// A body that is not JSON, or has no msg, shows nothing. A missing
							// status is logged after the msg toast, and the screen stays open.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("网络错误");
					}
				});
	}
}
