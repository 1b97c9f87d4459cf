/*
 * Click listener that moves the given pager to page 0.
 */
package com.qualeza.babygood.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 点击第一个标题, 切到第 0 页
 */
public class BillsPurchaseOnClickListener implements View.OnClickListener {
	private ViewPager viewPager;

	public BillsPurchaseOnClickListener(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(0);
	}
}
