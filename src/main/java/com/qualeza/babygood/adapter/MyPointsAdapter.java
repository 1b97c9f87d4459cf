/*
 * Lists points-history entries, each row showing an action label, a formatted time, a signed point
 * amount and a round marker. The marker's color cycles every three rows. Rows are inflated once
 * and recycled through a holder kept in the view's tag.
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
import com.qualeza.babygood.bean.MyPointsBean;
import com.qualeza.babygood.utils.ToolsUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyPointsAdapter extends BaseAdapter {
	
	LayoutInflater inflater = null;
	private List<MyPointsBean.HistoryListBean> recordList;
	
	/**
	 * Indexed by entry type minus one, so types must be 1 to 6; any other type throws
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	private String[] titles = {"签到","新注册","建档","预约","准时到达","管理员操作"};
	private int[] styleInt = { R.drawable.activity_inoculation_file_red, R.drawable.activity_inoculation_file_green,R.drawable.activity_inoculation_file_purple};

	public MyPointsAdapter(Context context, List<MyPointsBean.HistoryListBean> recordList) {
		inflater = LayoutInflater.from(context);
		this.recordList = recordList;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_mypoints, null);
			mHolder = new ViewHolder();
			mHolder.mRound = (ImageView) convertView.findViewById(R.id.round_imageView);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		MyPointsBean.HistoryListBean historyListBean = recordList.get(position);
		mHolder.tv_content.setText(titles[historyListBean.getType()-1]);
		mHolder.tv_time.setText(ToolsUtils.FormatTime(historyListBean.getOptTime(),new SimpleDateFormat("yyyy-MM-dd HH:mm")));
		// The amount arrives as a string and must parse as an int, or NumberFormatException is
		// thrown.
		int points = Integer.parseInt(historyListBean.getIntegral());
		// Only positive amounts get a plus sign: "5" shows as "+5", while "0" and "-3" are shown
		// unchanged because a negative already carries its minus.
		if (points > 0) {
			mHolder.tv_point.setText("+"+historyListBean.getIntegral());
		}else {
			mHolder.tv_point.setText(historyListBean.getIntegral());
		}
		// The color follows row position, not entry data: positions 0, 1 and 2 give red, green and
		// purple, and position 3 starts again at red.
		mHolder.mRound.setImageResource(styleInt[position % 3]);
		return convertView;
	}
	class ViewHolder{
		ImageView mRound;
		TextView tv_content,tv_time,tv_point;
	}
}
