/*
 * Shows the map screen layout with a title and a back button, and loads no data.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

/**
 * 医院地图。地图 SDK 无法取得, 布局里的 bmapView 是一个普通 View, 只是地图区域的占位。
 */
public class HospitalFragmentMapView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitalmap);
		setTitle("医院地图");
		setButtonBack(this);
	}
}
