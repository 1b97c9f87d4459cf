/*
 * Displays vaccination appointment records as rows of the item_appointment layout. getView
 * inflates a row only when no recycled view is offered, caches its child views in a ViewHolder
 * kept as the row's tag, then fills the row from the AppointDetailBean at that position. Each bind
 * first turns the record's status code into a label, a text color and an icon, then sets hospital,
 * vaccine, norms and reservation text. The list given to the constructor is stored as is, so later
 * changes to it appear once the list view redraws.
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
import com.qualeza.babygood.bean.AppointDetailBean;

import java.util.List;

public class AppointListAdapter extends BaseAdapter {
	LayoutInflater inflater=null;
	private Context context;
	private List<AppointDetailBean> reserveList;
	public AppointListAdapter(Context c,
			List<AppointDetailBean> list) {
		super();
		this.context = c;
		this.reserveList = list;
		 // One inflater is created from the context and reused for every new row.
		 inflater = LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null before the adapter is
		// attached.
		return reserveList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return reserveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder mHolder;
		// A null view means nothing can be recycled, so the row is inflated and its children
		// looked up once; recycled rows reuse the holder stored in the tag and skip findViewById.
		if(view == null) {
			mHolder=new ViewHolder();
			view = inflater.inflate(R.layout.item_appointment, null);
			mHolder.iv_msg = (ImageView)view.findViewById(R.id.iv_msg);
			mHolder.tv_status = (TextView)view.findViewById(R.id.tv_status);
			mHolder.tv_hospital = (TextView)view.findViewById(R.id.tv_hospital);
			mHolder.tv_vacc = (TextView)view.findViewById(R.id.tv_vacc);
			mHolder.tv_vacc_nd = (TextView)view.findViewById(R.id.tv_vacc_nd);
			mHolder.tv_reserve = (TextView)view.findViewById(R.id.tv_reserve);
			view.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)view.getTag();
		}
		
		AppointDetailBean bean=reserveList.get(position);
		// Calling equals on the constant keeps a null status from throwing. Only "0", "1" and "5"
		// get their own label, color and icon; any other value, null included, falls to the final
		// green branch, so a status of "3" looks the same as the last case.
		if("0".equals(bean.getStatus())){
			mHolder.tv_status.setText("审核中");
			mHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
			mHolder.iv_msg.setBackgroundResource(R.drawable.activity_inoculation_file_red);
		}else if("1".equals(bean.getStatus())){
			mHolder.tv_status.setText("预约成功");
			mHolder.tv_status.setTextColor(context.getResources().getColor(R.color.yellow));
			mHolder.iv_msg.setBackgroundResource(R.drawable.activity_inoculation_file_yellow);
		}else if("5".equals(bean.getStatus())){
			mHolder.tv_status.setText("已取号");
			mHolder.tv_status.setTextColor(context.getResources().getColor(R.color.purple));
			mHolder.iv_msg.setBackgroundResource(R.drawable.activity_inoculation_file_purple);
		}else {
			mHolder.tv_status.setText("已接种");
			mHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
			mHolder.iv_msg.setBackgroundResource(R.drawable.activity_inoculation_file_green);
		}
		mHolder.tv_hospital.setText(bean.getHospitalName());
		mHolder.tv_vacc.setText(bean.getVaccineName());
		mHolder.tv_vacc_nd.setText(bean.getNorms());
		// Date and time are joined with three spaces; a null part prints as the text "null".
		mHolder.tv_reserve.setText(bean.getReseverdate()+"   "+bean.getResevertime());
		
		return view;
	}
	static class ViewHolder {
		ImageView iv_msg;
		TextView tv_status;
		TextView tv_hospital;
		TextView tv_vacc;
		TextView tv_vacc_nd;
		TextView tv_reserve;
	}
	
}
