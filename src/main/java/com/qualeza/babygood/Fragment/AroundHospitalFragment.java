/*
 * Shows a list of nearby hospitals fetched from the server and acts on the one the user taps in
 * one of three ways, chosen by boolean extras of the launching intent: open the hospital map
 * screen, bind the current baby to that hospital, or return the hospital id and name with result
 * code 101. The binding path chains steps: it fetches the record for Config.BABYID, copies its
 * fields into the shared params map, optionally loads the baby's hand image, and passes everything
 * to SendTopicAsyncTask through the handler. The tapped hospital is kept in the item field so
 * these later steps can read it.
 */
package com.qualeza.babygood.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.AroundHospitalAdapter;
import com.qualeza.babygood.bean.BabyBean;
import com.qualeza.babygood.bean.HospitalBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.AsyncBitmapLoader;
import com.qualeza.babygood.utils.SendTopicAsyncTask;
import com.qualeza.babygood.utils.SharedPreferencesUtils;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.MyCustomDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择医院列表界面
 */
public class AroundHospitalFragment extends BaseActivity {

	private ListView mListView;
	private ProgressDialog dialog;
	/**
	 * Parameters of the binding request; ShowBabyInfo fills them and the handler reads them when
	 * it starts SendTopicAsyncTask, so they stay null until a baby record has loaded.
	 */
	private HashMap<String, String> params;
	/**
	 * Bytes of the baby's hand image, set only on the handler's image path.
	 */
	private byte[] bitmap2Bytes;

	/**
	 * Runs on the main thread and drives the final binding step: case 1 sends without an image,
	 * case 2 turns the Bitmap in msg.obj into bytes and sends them along, and case 0 expects
	 * msg.obj to be a JSON string carrying status and msg.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				String data = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(data);
					String message = obj.getString("msg");
					// Status "0" counts as success: Config.HOSPITALID takes the tapped hospital's
					// id and the launching intent is returned with result code 101; any other
					// status shows a dialog with the server message.
					if ("0".equals(obj.getString("status"))) {
						showToast(message);
						
						Intent intent = getIntent();
						
						Config.HOSPITALID = item.getHospitalid();
						
						setResult(101, intent);
						finish();
					}else {
						showMyCustomDialog(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:

				SendTopicAsyncTask stak = new SendTopicAsyncTask(
						AroundHospitalFragment.this, params, null, handler, 3);
				stak.execute("");
				break;
			case 2:
				Bitmap bitmap = (Bitmap) msg.obj;
				bitmap2Bytes = ToolsUtils.Bitmap2Bytes(bitmap);

				SendTopicAsyncTask stak1 = new SendTopicAsyncTask(
						AroundHospitalFragment.this, params, bitmap2Bytes,
						handler, 3);
				stak1.execute("");

				break;
			}
		}

	};
	private AroundHospitalAdapter adapter;
	/**
	 * Hospital last tapped in the list; it must be set before requestIsBinded runs, because
	 * ShowBabyInfo and handler case 0 both read its id.
	 */
	private HospitalBean.HospitalInfo item;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_parenting_news_list);

		this.setTitle("周边医院");
		this.setButtonBack(this);
		
		// The progress dialog stays up until the hospital list reply is handled or the request
		// fails; both paths dismiss it.
		dialog = ProgressDialog.show(this, null, "正在读取医院信息...");

		initUI();
		requestData();
	}

	private void requestData() {
		String url = Config.INTENTURL + Config.getHosptals;
		// This local map shadows the params field and is sent empty, so the hospital list request
		// carries no parameters.
		HashMap<String, String> params = new HashMap<String, String>();

		KeJRequerst.getInstance(this).getPostRequence(url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getDataFromNet(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				});

	}

	private void getDataFromNet(String returnData) {

		if (returnData != null) {
			Gson gson = new Gson();
			
			HospitalBean myBean = gson.fromJson(returnData,
					new TypeToken<HospitalBean>() {
					}.getType());

			// Only status "0" with a non-null list fills the ListView; other replies show a toast
			// and leave the list empty.
			if ("0".equals(myBean.getStatus())) {
				
				if (myBean.getHospitalList() != null) {
					
					List<HospitalBean.HospitalInfo> hospitalList = myBean.getHospitalList();
					
					ShowData(hospitalList);
				} else {
					showToast("获取医院列表失败");
				}

			} else {
				showToast(myBean.getMsg());
			}

		} else {
			showToast("连接超时");
		}

		// Reached on every branch, so the dialog closes whether or not data arrived.
		dialog.dismiss();

	}

	private void ShowData(final List<HospitalBean.HospitalInfo> hospitalList) {
		
		adapter = new AroundHospitalAdapter(this, hospitalList);
		
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				item = (HospitalBean.HospitalInfo) adapter.getItem(position);
				Intent intent = new Intent();
		
				// The extras are tested in order, so an intent with both isFromMain and
				// isFromAppoinementActivity set opens the map screen; with neither set, the
				// hospital id and name go back to the caller.
				if(getIntent().getBooleanExtra("isFromMain", false)){
					//来自主界面的判断
					intent.setClass(AroundHospitalFragment.this, HospitalFragmentMapView.class);
					startActivity(intent);
				}else if(getIntent().getBooleanExtra("isFromAppoinementActivity", false)){
					requestIsBinded();
				}else{
					intent.putExtra("hospitalid", item.getHospitalid());
					intent.putExtra("hospital", item.getName());
					setResult(101, intent);
					finish();
				}
				
			}
		});
		
	}

	/**
	 * Fetches the record of the baby in Config.BABYID; a network error only logs and shows the
	 * timeout toast, so binding stops there.
	 */
	protected void requestIsBinded() {
		String url = Config.INTENTURL + Config.getBaby;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("babyId", Config.BABYID);
		

		KeJRequerst.getInstance(this).getPostRequence(url, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				getBabyInfo(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("--ERROR",error.toString());
				showToast("连接超时");
			}
		});

	}

	protected void getBabyInfo(String returnData) {

		if (returnData != null) {
			
			Gson gson = new Gson();

			BabyBean myBean = gson.fromJson(returnData,new TypeToken<BabyBean>() {}.getType());
			
			// Binding continues only when the status is "0" and the reply holds a baby; otherwise
			// a toast ends the flow.
			if ("0".equals(myBean.getStatus())) {
				
				if (myBean.getBaby() != null) {
					
					BabyBean.BabyInfo baby = myBean.getBaby();
					
					ShowBabyInfo(baby);
					
				} else {
					showToast("获取宝宝信息失败");
				}

			} else {
				showToast(myBean.getMsg());
			}
			
		} else {
			showToast("连接超时");
		}
		

	}

	private void ShowBabyInfo(BabyBean.BabyInfo baby) {
		
		//请求绑定宝宝的接口，需要参数
		params = new HashMap<String, String>();
		// The map also carries the binding endpoint under "url"; the hospital id comes from item,
		// and userType and phone come from shared preferences.
		params.put("babyName", baby.getName());
		params.put("birthday", baby.getBirthday());
		params.put("sex", baby.getSex());
		params.put("hospitalId", item.getHospitalid());
		params.put("idCard", baby.getIdcard());
		params.put("vaccineCode", baby.getNumber());
		params.put("userType", SharedPreferencesUtils.getInstance(this).getData("userType"));
		params.put("phone", SharedPreferencesUtils.getInstance(this).getData("phone"));
		params.put("url", Config.INTENTURL + Config.babyBinding);
		
		// With a hand image path, the bitmap loader gets the handler and the image URL, and
		// handler case 2 expects the loaded Bitmap; without one, message 1 sends the request with
		// no image.
		if (baby.getHandimage() != null) {
			String imageUrl = Config.INTENTURL + baby.getHandimage();
			AsyncBitmapLoader.getInstance().getBitmapTypeToArray(handler, imageUrl);
			
		} else handler.sendEmptyMessage(1);
	}
	
	
	private void showMyCustomDialog(String msg) {
		
		// Pressing OK points the launching intent at MainActivity, starts it, finishes this screen
		// and then clears Config.BABYID.
		MyCustomDialog dlg = new MyCustomDialog(this,msg) {
			
			@Override
			public void onOkButton() {
				//跳转到主界面
				Intent intent = getIntent();
				intent.setClass(AroundHospitalFragment.this, MainActivity.class);
				startActivity(intent);
				finish();
				Config.BABYID = null;
			}
		};
		
		dlg.createMyDialogWithShow();
		
	}

	private void initUI() {
		// The list stays empty until ShowData attaches an adapter once the hospital list arrives.
		mListView = (ListView) findViewById(R.id.activity_parenting_news_list_listView);
	}
}
