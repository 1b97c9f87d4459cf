/*
 * Activity that shows the static activity_integral_rule layout, sets its title and wires the back
 * button through BaseActivity.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

public class IntegralRuleFragment extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_rule);

		setTitle("积分规则");

		setButtonBack(this);

	}
}
