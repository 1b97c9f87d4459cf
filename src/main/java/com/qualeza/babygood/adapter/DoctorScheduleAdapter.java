/*
 * Lists a doctor's schedule entries, each row showing a name, a date and a number taken from
 * DoctorScheduleData. New rows are inflated against the parent without being attached, then given
 * a fixed height. Their text views and container are cached in a ViewHolder stored as the row's
 * tag. Each bind also sets a background shade that alternates by row position, so the table reads
 * as striped.
 */
package com.qualeza.babygood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.DoctorScheduleData;

import java.util.ArrayList;

public class DoctorScheduleAdapter extends BaseAdapter {
	private Context mDoctorScheduleContext;
	private LayoutInflater mDoctorScheduleInflater;
	private ArrayList<DoctorScheduleData> mDoctorScheduleAdapterList;
	
	public DoctorScheduleAdapter(Context doctorScheduleActivity,ArrayList<DoctorScheduleData> mDoctorScheduleList) {
		mDoctorScheduleContext = doctorScheduleActivity;
		mDoctorScheduleAdapterList =mDoctorScheduleList;
		mDoctorScheduleInflater = LayoutInflater.from(mDoctorScheduleContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty and gives zero rows.
		return mDoctorScheduleAdapterList==null?0:mDoctorScheduleAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDoctorScheduleAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout's own params be resolved
			// without adding the row to the list view; AdapterView rows must not be attached here.
			convertView = mDoctorScheduleInflater.inflate(R.layout.item_doctor_schedule, parent, false);
			mHolder = new ViewHolder();
			mHolder.mDoctorScheduleAdapterName=(TextView) convertView.findViewById(R.id.doctor_schedule_name);
			mHolder.mDoctorScheduleAdapterDate=(TextView) convertView.findViewById(R.id.doctor_schedule_date);
			mHolder.mDoctorScheduleAdapterNumber=(TextView) convertView.findViewById(R.id.doctor_schedule_number);
			mHolder.mDoctorScheduleLinearLayout=(LinearLayout) convertView.findViewById(R.id.doctor_schedule_linearLayout);
			// The resolved params are then replaced with a fixed 72dp height; at a density of 1.5
			// that is 108 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math
					.round(72 * convertView.getContext().getResources().getDisplayMetrics().density)));
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		DoctorScheduleData mDoctorScheduleData=mDoctorScheduleAdapterList.get(position);
		mHolder.mDoctorScheduleAdapterName.setText(mDoctorScheduleData.getmDoctorScheduleDataName());
		mHolder.mDoctorScheduleAdapterDate.setText(mDoctorScheduleData.getmDoctorScheduleDataDate());
		mHolder.mDoctorScheduleAdapterNumber.setText(mDoctorScheduleData.getmDoctorScheduleDataNumber());
		// Even positions (0, 2, 4 and so on) get the lighter #f7f7f7 and odd ones #ececec. Both
		// branches set a color, so a recycled row never keeps the shade of the position it held
		// before.
		if(position%2==0){
			mHolder.mDoctorScheduleLinearLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}else{
			mHolder.mDoctorScheduleLinearLayout.setBackgroundColor(Color.parseColor("#ececec"));
		}
		return convertView;
	}

	/**
	 * Holder for the row's cached views; it is reached only through the row tag.
	 */
	public class ViewHolder {
		private TextView mDoctorScheduleAdapterName;
		private TextView mDoctorScheduleAdapterDate;
		private TextView mDoctorScheduleAdapterNumber;
		private LinearLayout mDoctorScheduleLinearLayout;
		private Button mDoctorScheduleAdapterButton;
	}
}
