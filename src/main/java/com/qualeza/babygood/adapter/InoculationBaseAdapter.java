/*
 * Shows a baby's inoculation history, one row per InoculationData record, with time, baby details,
 * hospital, doctor, vaccine name and vaccine number. A rotating round icon by position tells rows
 * apart. New rows are inflated and their views cached in a ViewHolder stored as the row's tag, and
 * recycled rows get that holder back from the tag. Every bind sets all seven views, so no stale
 * content survives recycling.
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
import com.qualeza.babygood.bean.InoculationData;

import java.util.List;

public class InoculationBaseAdapter extends BaseAdapter {
	private List<InoculationData> list;
	private Context context;
	private LayoutInflater inflater;
	//各item圆形图标依次使用的图片
	private int[] styleInt = new int[] {R.drawable.activity_inoculation_file_red, R.drawable.activity_inoculation_file_green, R.drawable.activity_inoculation_file_purple};

	/**
	 * The list is taken first here and the context second, the reverse of the other adapters.
	 */
	public InoculationBaseAdapter(List<InoculationData> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since size is called without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return Integer.valueOf(0);
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call, but it is filled only for a newly inflated row; for a
		// recycled row it is replaced by the holder already in the tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_inoculation_file_two, null);
			viewHolder.mRound = (ImageView) convertView.findViewById(R.id.activity_inoculation_file_round_imageView);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.activity_inoculation_file_time_textView);
			viewHolder.mBabyDetails = (TextView) convertView.findViewById(R.id.activity_inoculation_file_baby_details_textView);
			viewHolder.mHospitalName = (TextView) convertView.findViewById(R.id.activity_inoculation_file_hospital_name_textView);
			viewHolder.mDoctorName = (TextView) convertView.findViewById(R.id.activity_inoculation_file_doctor_name_textView);
			viewHolder.mVaccineName = (TextView) convertView.findViewById(R.id.activity_inoculation_file_vaccine_name_textView);
			viewHolder.mVaccineNumber = (TextView) convertView.findViewById(R.id.activity_inoculation_file_vaccine_number_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InoculationData mInoculationData = list.get(position);
		// For example, position 4 gives 4 % 3 = 1, the green icon, and position 5 gives index 2,
		// the purple one.
		viewHolder.mRound.setImageResource(styleInt[(position % 3)]);
		viewHolder.mTime.setText(mInoculationData.getTime());
		viewHolder.mBabyDetails.setText(mInoculationData.getBabyDetails());
		viewHolder.mHospitalName.setText(mInoculationData.getHospitalName());
		viewHolder.mDoctorName.setText(mInoculationData.getDoctorName());
		viewHolder.mVaccineName.setText(mInoculationData.getVaccineName());
		viewHolder.mVaccineNumber.setText(mInoculationData.getVaccineNumber());
		return convertView;
	}
	
	class ViewHolder {
		public ImageView mRound;
		public TextView mTime;
		public TextView mBabyDetails;
		public TextView mHospitalName;
		public TextView mDoctorName;
		public TextView mVaccineName;
		public TextView mVaccineNumber;
	}
}
