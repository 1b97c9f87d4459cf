/*
 * Pages through a fixed list of views that were built in advance. instantiateItem adds the view at
 * the position to the pager and returns that same view as its key, which is why isViewFromObject
 * can compare by identity. destroyItem removes the view but keeps it in the list for later reuse.
 */
package com.qualeza.babygood.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 
 * @Description 医生账单页面适配器
 */
public class BillsPagetAdapter extends PagerAdapter {

	List<View> listViewList;

	public BillsPagetAdapter(List<View> listViewList) {
		this.listViewList = listViewList;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listViewList.get(position));
		return listViewList.get(position);
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listViewList.get(position));
	}

	public int getCount() {
		return listViewList.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
