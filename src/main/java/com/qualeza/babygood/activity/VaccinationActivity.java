/*
 * Shows the baby's name, age and avatar in a list header, with the baby's vaccine list below it,
 * all from one request for Config.BABYID. A successful reply also writes Config.BABY_MONTHS and
 * Config.HOSPITALID, which are global values shared with other screens. Tapping a row with status
 * "3" opens AddVaccActivity for a result, and a result of 101 reloads everything. Tapping the info
 * view opens BabyInformationFragment with the baby id.
 */
package com.qualeza.babygood.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.AddVaccActivity;
import com.qualeza.babygood.Fragment.BabyInformationFragment;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.VaccinationAdapter;
import com.qualeza.babygood.bean.VaccineDetailBean;
import com.qualeza.babygood.bean.VaccineListBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VaccinationActivity extends BaseActivity {

	private ListView listView;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private VaccinationAdapter adapter;
	private Dialog progressDialog;
	private TextView babyName;
	private TextView babyAge;
	private ImageView iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccination);

		setTitle("疫苗接种");
		setButtonBack(this);

		listView = (ListView) findViewById(R.id.vaccination_listview);
		View header = View.inflate(this, R.layout.header_vaccination, null);
		// The header takes adapter position 0 and is added as not selectable, which is why the
		// click handler subtracts one.
		listView.addHeaderView(header, null, false);
		
		// Shown only here, so a reload from onActivityResult runs without a visible dialog; the
		// later dismiss calls are then harmless no-ops.
		progressDialog = ToolsUtils.showProgressDialog(this);
		
		iv_head  = (ImageView) header.findViewById(R.id.iv_head);
		babyName = (TextView) header.findViewById(R.id.name);
		babyAge    = (TextView) header.findViewById(R.id.baby_age);
		
		getVaccineList();// 得到疫苗列表
		
		findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(VaccinationActivity.this, BabyInformationFragment.class);
				intent.putExtra("babyid", Config.BABYID);
				startActivity(intent);

			}
		});

	}

	private void getVaccineList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("babyId", Config.BABYID);
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/heyi/front/reserve/getVaccineList.html", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String returnData) {
				getDataFromNet(returnData);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * One reply fills the header, the avatar options, the Config values and the adapter, in that
	 * order. The dismiss at the end runs on every path that returns normally.
	 */
	private void getDataFromNet(String returnData) {
		Log.e("---returnData->", returnData);
		if (returnData != null) {// 联网成功的数据

			VaccineListBean myBean = new VaccineListBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData, new TypeToken<VaccineListBean>() {
			}.getType());
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getVaccineList() != null) {
					babyName.setText(myBean.getName());
					
					String monthCount = myBean.getMonthCount();
					// The age label maps "-1" to "within 24 hours of birth", "0" to "not yet a
					// month old", and any other value, e.g. "5", to "5月龄".
					if("-1".equals(monthCount)){
						babyAge.setText("出生24小时之内");
					}else if("0".equals(monthCount)){
						babyAge.setText("未满月");
					}else{
						babyAge.setText(monthCount+"月龄");
					}
					
					String url = myBean.getHandImage();		
					String sex = myBean.getSex();
					
					// Only the exact value "男" selects the boy drawable as the empty-URI and
					// failure image; any other sex, including null, selects the girl drawable.
					if("男".equals(sex)){
						// The corner radius is 66 dp converted to pixels, e.g. 66 × 2.0 density
						// rounds to 132 px.
						options = new DisplayImageOptions.Builder().showImageOnLoading(null)
								.showImageForEmptyUri(R.drawable.boy_head)
								.showImageOnFail(R.drawable.boy_head).cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(Math.round(66 * getResources().getDisplayMetrics().density)))
								.build();
					}else{
						options = new DisplayImageOptions.Builder().showImageOnLoading(null)
								.showImageForEmptyUri(R.drawable.girl_head)
								.showImageOnFail(R.drawable.girl_head).cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(Math.round(66 * getResources().getDisplayMetrics().density)))
								.build();
					}
					
					// A non-empty path is appended to the server base before loading; an empty or
					// null one shows the default drawable directly, with no load attempt.
					if(!TextUtils.isEmpty(url)){
						imageLoader.displayImage("http://203.0.113.4/heyi"+url, iv_head, options);
					}else{
						iv_head.setImageResource("男".equals(sex)?R.drawable.boy_head:R.drawable.girl_head);
					}

					String hospitalId = myBean.getHospitalId();
					// Updated only when the status is "0" and the list is non-null, so a failed
					// reload keeps the previous values.
					Config.BABY_MONTHS = monthCount;
					Config.HOSPITALID = hospitalId;
					ShowData(myBean.getVaccineList(), hospitalId, myBean.getHospitalName());
				}
			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("连接超时");
		}
		progressDialog.dismiss();
	}

	private void ShowData(List<VaccineDetailBean> list, String hospitalId, String hospitalName) {
		adapter = new VaccinationAdapter(list, hospitalName, hospitalId, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Subtracting one skips the header; for example, tapping the first vaccine row
				// gives position 1, which maps to adapter item 0.
				VaccineDetailBean item = (VaccineDetailBean) adapter.getItem(position - 1);// 去头部。
				Log.e("vaccine", position+item.getName());
				// Only rows with status "3" respond to a tap; other statuses do nothing.
				if ("3".equals(item.getStatus())) {
					Intent intent = new Intent(VaccinationActivity.this, AddVaccActivity.class);
					intent.putExtra("vaccine", item.getName());
					startActivityForResult(intent, 100);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload refreshes the header, the list and the shared Config values together.
		if (requestCode == 100 && resultCode == 101) {
			getVaccineList();
		}
	}
}
