/*
 * Shows one static text screen: the disclaimer when the "disclaimer" extra is true, otherwise the
 * registration agreement, both read from string resources into a shared detail layout.
 */
package com.qualeza.babygood.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.qualeza.babygood.R;

public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_reminder_detail);
		setButtonBack(this);
		TextView content = (TextView) findViewById(R.id.content);
		// A missing extra defaults to false, so a caller that passes nothing gets the registration
		// agreement.
		boolean booleanExtra = getIntent().getBooleanExtra("disclaimer",
				false);
		if (booleanExtra) {
			setTitle("免责声明");
			content.setText(getResources().getString(R.string.desclaimer));
		} else {
			setTitle("注册协议");
			content.setText(getResources().getString(R.string.register));
		}
	}
}
