/*
 * Click listener that moves the given pager to page 1.
 */
package com.qualeza.babygood.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 点击第二个标题, 切到第 1 页
 */
public class BillsSellOutOnClickListener implements View.OnClickListener {
	private ViewPager viewPager;

	public BillsSellOutOnClickListener(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(1);
	}
}
