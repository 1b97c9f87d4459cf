/*
 * Feeds a drawer-style list where each row shows a title and an icon taken from two parallel
 * arrays at the same index. Rows are inflated once and then recycled through a holder kept in the
 * view's tag.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.babygood.R;

public class MenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The row count comes from this array alone, so icons must have at least as many entries.
	 */
	private String[] titles;
	private int[] icons;

	public MenuAdapter(Context context, String[] title,int[] icons) {
		this.inflater=LayoutInflater.from(context);
		this.titles=title;
		this.icons=icons;
	}
	@Override
	public int getCount() {
		return titles.length;
	}
	@Override
	public Object getItem(int position) {
		return titles[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHost host;
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder stored in its tag.
		if (convertView==null) {
			host=new ViewHost();
			convertView=inflater.inflate(R.layout.drawer_list_item, null);
			host.mTextView=(TextView) convertView.findViewById(R.id.menuTitle);
			host.iconView=(ImageView) convertView.findViewById(R.id.menuItem);
			convertView.setTag(host);
		}
		else {
			host=(ViewHost) convertView.getTag();
		}
		host.mTextView.setText(titles[position]);
		host.iconView.setImageResource(icons[position]);
		return convertView;
	}
	class ViewHost{
		TextView mTextView;
		ImageView iconView;
	}
}
