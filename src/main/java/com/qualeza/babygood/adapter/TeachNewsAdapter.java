/*
 * List adapter for parenting news. Each row shows a title and an outline, and the title color
 * reflects hasRead. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.TeachNewsContentsBean;

import java.util.List;

/**
 * 育儿新闻列表: 标题, 摘要; 已读的标题显示为灰色
 */
public class TeachNewsAdapter extends BaseAdapter {
	private Context context;
	private List<TeachNewsContentsBean> list;

	public TeachNewsAdapter(Context context, List<TeachNewsContentsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its two TextViews once and stores them in the tag. A reused row takes
		// them back from the tag, skipping findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teach_news, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeachNewsContentsBean item = list.get(position);
		holder.tv_title.setText(item.getTitle());
		holder.tv_content.setText(item.getOutline());
		// Only hasRead 0 counts as unread and gets black. Any other value, such as 1, gets gray.
		// Both branches set a color, since a reused row keeps the last one.
		if (item.getHasRead() == 0) {
			holder.tv_title.setTextColor(Color.BLACK);
		} else {
			holder.tv_title.setTextColor(Color.GRAY);
		}
		return convertView;
	}

	/**
	 * Holds the views found once per row. It is only valid for views inflated from
	 * item_teach_news.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
	}
}
