/*
 * Endless pager over a fixed list of views. It reports Integer.MAX_VALUE pages and maps each
 * position to a view by modulo, so one view serves many pages.
 */
package com.qualeza.babygood.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页广告轮播: 页数不设上限, 第 position 页显示 views.get(position % views.size())
 */
public class MyVPAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public MyVPAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the View itself as the page key, so identity is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, position 4 gives 4 % 3 = 1, so views.get(1). views must hold at least one
		// item, since % 0 throws.
		View view = views.get(position % views.size());
		// The shared view may still be attached for another page. A View with a parent cannot be
		// added again, so it is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 同一个 View 会被几页共用, 这里不移除, 由 instantiateItem 重新加入
	}
}
