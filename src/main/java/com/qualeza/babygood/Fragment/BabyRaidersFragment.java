/*
 * Static screen that shows the raiders layout with its string-resource title and a back button,
 * and loads no data.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

public class BabyRaidersFragment extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_raiders);
		setTitle(getString(R.string.activity_baby_raiders_title));
		setButtonBack(this);
	}

}
