/*
 * Pager adapter that creates an ArrayFragment for each page, passing the page index and the whole
 * category list.
 */
package com.qualeza.babygood.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualeza.babygood.Fragment.ArrayFragment;
import com.qualeza.babygood.bean.TeachNewsTitlesBean;

import java.util.List;

/**
 * 育儿新闻栏目页, 第 i 页是第 i 个栏目的新闻列表
 */
public class MyAdapter extends FragmentPagerAdapter {
	/**
	 * Sets the page count on its own, independent of list.size().
	 */
	private int count;
	private List<TeachNewsTitlesBean> list;

	public MyAdapter(FragmentManager fm, int count, List<TeachNewsTitlesBean> list) {
		super(fm);
		this.count = count;
		this.list = list;
	}

	@Override
	public Fragment getItem(int i) {
		// A new fragment each call. FragmentPagerAdapter calls this only when the page has no
		// fragment yet.
		return new ArrayFragment(i, list);
	}

	@Override
	public int getCount() {
		return count;
	}
}
