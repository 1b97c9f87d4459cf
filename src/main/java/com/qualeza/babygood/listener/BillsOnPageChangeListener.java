/*
 * Page-change listener for a two-page pager in MyAttentionHospitalActivity. It highlights the
 * selected page's title in blue and shows only its underline. It writes the activity's public view
 * fields directly, so those must be assigned before the first page change.
 */
package com.qualeza.babygood.listener;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualeza.babygood.activity.MyAttentionHospitalActivity;

/**
 * 翻页时标出当前页的标题和它下面的横线
 */
public class BillsOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private MyAttentionHospitalActivity activity;

	public BillsOnPageChangeListener(MyAttentionHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 selects the first title. Every other position selects the second.
		if (position == 0) {
			activity.purchaseTextView.setTextColor(Color.BLUE);
			activity.purchaseView.setVisibility(View.VISIBLE);
			activity.sellOutTextView.setTextColor(Color.BLACK);
			activity.sellOutView.setVisibility(View.INVISIBLE);
		} else {
			activity.purchaseTextView.setTextColor(Color.BLACK);
			activity.purchaseView.setVisibility(View.INVISIBLE);
			activity.sellOutTextView.setTextColor(Color.BLUE);
			activity.sellOutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
