/*
 * Activity that shows the inoculation record screen: it sets the layout, title and back button,
 * then fills the ListView through InoculationBaseAdapter with four hard-coded InoculationData
 * entries.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.InoculationBaseAdapter;
import com.qualeza.babygood.bean.InoculationData;

import java.util.ArrayList;
import java.util.List;

public class InoculationFileFragment extends BaseActivity {

	private ListView mListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inoculation_file);

		setTitle("疫苗接种档案");
		setButtonBack(this);

		mListView = (ListView) findViewById(R.id.activity_inoculation_file_listView);

		List<InoculationData> list = new ArrayList<InoculationData>();
		// Each pass creates a new object with the same fixed fields, so the list shows four
		// identical records.
		for (int i = 0; i < 4; i++) {
			InoculationData mInoculationData = new InoculationData();
			mInoculationData.setRound(R.drawable.activity_inoculation_file_red);
			mInoculationData.setTime("2015-07-05"+"\t\t\t\t"+"09:31-10:00");
			mInoculationData.setBabyDetails("李宝宝"+"\t\t\t"+"女"+"\t\t\t"+11+"个月");
			mInoculationData.setHospitalName("上海市虹口区社区服务中心");
			mInoculationData.setDoctorName("张明华");
			mInoculationData.setVaccineName("白破疫苗");
			mInoculationData.setVaccineNumber("第3剂");
			list.add(mInoculationData);
		}
		InoculationBaseAdapter myBaseAdapter = new InoculationBaseAdapter(list,
				getApplicationContext());
		mListView.setAdapter(myBaseAdapter);

	}

}
