/*
 * Doctor schedule screen filled with demo rows rather than server data. demoSetUpdate builds the
 * list, then init wraps it in an adapter on the ListView.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.DoctorScheduleAdapter;
import com.qualeza.babygood.bean.DoctorScheduleData;

import java.util.ArrayList;

/**
 * 医生日程
 * 
 */
public class DoctorScheduleFragment extends BaseActivity {
	private TextView mDoctorScheduleHeadTitle;
	private ArrayList<DoctorScheduleData> mDoctorScheduleList;
	private ListView mDoctorScheduleListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_schedule);
		setTitle("医生日程");
		setButtonBack(this);
		init();
		
	}
	private void init() {
		mDoctorScheduleListView = (ListView) findViewById(R.id.doctor_schedule_listView);
		// Must run before the adapter is created, because the adapter receives
		// mDoctorScheduleList.
		demoSetUpdate();
		DoctorScheduleAdapter mDoctorScheduleAdapter=new DoctorScheduleAdapter(this, mDoctorScheduleList);
		mDoctorScheduleListView.setAdapter(mDoctorScheduleAdapter);
		
	}
	/**
	 * @描述    	示例数据添加
	 */
	private void demoSetUpdate() {
		// Builds four rows that match except for the count, which reads 0人 to 3人 from the loop
		// index.
		mDoctorScheduleList = new ArrayList<>();
		for (int i = 0;i < 4; i++) {
			DoctorScheduleData mDoctorScheduleData = new DoctorScheduleData();
			mDoctorScheduleData.setmDoctorScheduleDataName("李华");
			mDoctorScheduleData.setmDoctorScheduleDataDate("上午");
			mDoctorScheduleData.setmDoctorScheduleDataNumber(i+"人");
			mDoctorScheduleList.add(mDoctorScheduleData);
		}
	}

}
