/*
 * Tab fragment showing a grid of two hard-coded cards. The first card, the vaccination record,
 * opens VaccHistoryActivity when Config.BABYID is set, and otherwise tells the user to bind the
 * baby offline. The second card only shows a coming-soon toast.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.VaccHistoryActivity;
import com.qualeza.babygood.adapter.CloudCaseCardAdapter;
import com.qualeza.babygood.bean.CloudCaseCardData;

import java.util.ArrayList;

/**
 * @描述    	云病历本
 */
public class CloudCardFragment extends Fragment {
	private MainActivity mActivity;
	private CloudCaseCardAdapter cloudCaseCardAdapter;
	private GridView mGridView;
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Because of this cast, only MainActivity can host this fragment; any other host throws
		// ClassCastException.
		mActivity = (MainActivity) getActivity();
		View contentView = inflater.inflate(R.layout.activity_cloud_case_card, null);
		mGridView = (GridView) contentView.findViewById(R.id.cloud_case_card_gridView);
		initdata();
		return contentView;
	}

	private void initdata() {
		ArrayList<CloudCaseCardData> mList = new ArrayList<>();
		CloudCaseCardData cloudCaseCardData1 = new CloudCaseCardData();
		cloudCaseCardData1.setImageId(R.drawable.demo_cloud_case_card);
		cloudCaseCardData1.setItemText("疫苗接种记录");
		CloudCaseCardData cloudCaseCardData2 = new CloudCaseCardData();
		cloudCaseCardData2.setImageId(R.drawable.demo_cloud_case_card);
		cloudCaseCardData2.setItemText("儿童健康档案");
		mList.add(cloudCaseCardData1);
		mList.add(cloudCaseCardData2);
		cloudCaseCardAdapter=new CloudCaseCardAdapter(mActivity, mList);
		mGridView.setAdapter(cloudCaseCardAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position follows list order, so 0 is the vaccination-record card and 1 the
				// health-archive card.
				if(position==0){
					if(Config.BABYID==null){
						Toast.makeText(mActivity, "当前宝宝没有绑定,请去线下社区绑定", 
								Toast.LENGTH_SHORT).show();
					}else{
						startActivity(new Intent(mActivity, VaccHistoryActivity.class));
					}
				}else{
					Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	
}
