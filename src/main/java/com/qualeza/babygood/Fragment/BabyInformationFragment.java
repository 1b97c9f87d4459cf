/*
 * Screen that loads one baby's profile from the server, lets the user edit it, and posts it back
 * with an optional new head photo. onCreate shows a progress dialog, binds the views and popups,
 * then requests the record for the "babyid" intent extra. The response fills the form and the
 * three yes/no radio groups. Popup callbacks (getDate, getType, getChoice) and onActivityResult
 * write the picked values and photo bytes into views and fields, and doSubmit reads them all back
 * when save is pressed. The upload result comes back through the handler as a toast.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.bean.BabyBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.BloodTypePopwindow;
import com.qualeza.babygood.utils.BronPopwindow;
import com.qualeza.babygood.utils.CameraPopwindow;
import com.qualeza.babygood.utils.ParentsPopwindow;
import com.qualeza.babygood.utils.SendTopicAsyncTask;
import com.qualeza.babygood.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 宝宝信息
 */
public class BabyInformationFragment extends BaseActivity implements
		ParentsPopwindow.PopInterface, CameraPopwindow.CameraInterface,
		BloodTypePopwindow.BloodTypeInterface, View.OnClickListener {
	private static final String TAG = "BabyInformationFragment";
	/** 姓名,性别,出生地址,体重,出生医院,身份证号 */
	private EditText name, et_sex, et_bronAddress,
			et_babyWeight, et_bornHospital, idCard;
	private TextView tv_birthday,et_bloodType;
	private ImageView iv_head;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Dialog progressDialog;
	private TextView number;
	private BronPopwindow bronPopwindow;
	private BloodTypePopwindow bloodTypePopwindow;
	private CameraPopwindow iv_headPopwindow;
	/**
	 * Copied from the loaded record and sent back unchanged on save, because no view shows them;
	 * they stay null if the load failed.
	 */
	private String hospitalid;
	private String phone;
	/**
	 * Bytes of the head photo picked in this session, null until one is chosen; doSubmit hands
	 * them to the upload task.
	 */
	private byte[] bitmap2Bytes;
	private RadioGroup tabooRadioGroup, cardRadioGroup, horseHoovesRadioGroup;
	/**
	 * Yes/no flags sent as "1" or "0". taboo starts at "1", while card and hooves stay null until
	 * ShowData or a radio click sets them.
	 */
	private String taboo = "1", card, hooves;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_information);
		// The dialog shown here is dismissed on both the success and error paths of the request.
		progressDialog = ToolsUtils.showProgressDialog(this);
		setTitle("宝宝信息");
		setButtonBack(this);
		// Views must be bound before the request starts, because the response writes straight into
		// them.
		initFindViews();
		requestBabyInfo();
	}
	private void requestBabyInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("babyId", getIntent().getStringExtra("babyid"));
		KeJRequerst.getInstance(this).getPostRequence(
				Config.INTENTURL + Config.getBaby, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						getDataFromNet(str);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG + "--ERROR", error.toString());
						progressDialog.dismiss();
					}
				});
	}
	/**
	 * Parses the body as a BabyBean. Status "0" with a baby object fills the form; otherwise the
	 * server's msg or a fallback text is toasted. The dialog is closed on every branch.
	 */
	private void getDataFromNet(String returnData) {
		if (returnData != null) {
			BabyBean myBean = new BabyBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData,
					new TypeToken<BabyBean>() {
					}.getType());
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getBaby() != null) {
					ShowData(myBean.getBaby());
				} else {
					showToast("获取宝宝信息失败");
				}
			} else {
				showToast(myBean.getMsg());
			}
		} else {
			showToast("连接超时");
		}
		progressDialog.dismiss();
	}

	/**
	 * Sex picks the fallback head image: "男" uses boy_head, and any other value, null included,
	 * uses girl_head.
	 */
	private void ShowData(BabyBean.BabyInfo baby) {
		hospitalid = baby.getSelecthospitalid();
		name.setText(baby.getName());
		idCard.setText(baby.getIdcard());
		number.setText(baby.getNumber());
		phone = baby.getPhone();
		String sex = baby.getSex();
		String url = baby.getHandimage();
		et_sex.setText(sex);
		System.out.println(Config.INTENTURL + url);
		if ("男".equals(baby.getSex())) {
			// The corner radius is 66 dp converted to pixels, so at density 2.0 it becomes 132 px.
			options = new DisplayImageOptions.Builder().showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.boy_head) // 设置图片Uri为空或是错误的时候显示的图片，
					.showImageOnFail(R.drawable.boy_head) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(
							// 设置成圆角图片
							new RoundedBitmapDisplayer(Math
									.round(66 * getResources()
											.getDisplayMetrics().density)))
					.build();
		} else {
			options = new DisplayImageOptions.Builder().showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.girl_head) // 设置图片Uri为空或是错误的时候显示的图片，
					.showImageOnFail(R.drawable.girl_head) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(new RoundedBitmapDisplayer(Math
							.round(66 * getResources().getDisplayMetrics().density)))
					.build();
		}
		// 加载图片
		if (!TextUtils.isEmpty(baby.getHandimage())) {
			// The stored image path is relative and is joined to the server base URL. An empty
			// path skips loading and sets the fallback drawable directly.
			imageLoader.displayImage(
					Config.INTENTURL + baby.getHandimage(), iv_head,
					options);
		} else {
			iv_head.setImageResource("男".equals(baby.getSex()) ? R.drawable.boy_head
					: R.drawable.girl_head);
		}
		// A null blood type or address leaves the layout's own text in place.
		if(baby.getBloodtype()!=null)
			et_bloodType.setText(baby.getBloodtype());
		if(baby.getAddress()!=null)
			et_bronAddress.setText(baby.getAddress());
		et_babyWeight.setText(baby.getWeight());
		et_bornHospital.setText(baby.getBronhospital());
		tv_birthday.setText(baby.getBirthday());
		tv_birthday.setTextColor(getResources().getColor(R.color.black));
		String hastaboo = baby.getHastaboo(); // true 有忌口 false没有忌口
		String kaba = baby.getKaba(); // true 有卡巴 false没有卡巴
		String istwins = baby.getIstwins(); // true 是双胞胎 false不是双胞胎
		// Each group assumes child 0 is yes and child 1 is no. Any value other than the string
		// "true", null included, selects no and sets the flag to "0".
		if ("true".equals(hastaboo)) {
			taboo = "1";
			((RadioButton) tabooRadioGroup.getChildAt(0)).setChecked(true);
		} else {
			((RadioButton) tabooRadioGroup.getChildAt(1)).setChecked(true);
			taboo = "0";
		}
		if ("true".equals(kaba)) {
			((RadioButton) cardRadioGroup.getChildAt(0)).setChecked(true);
			card = "1";
		} else {
			card = "0";
			((RadioButton) cardRadioGroup.getChildAt(1)).setChecked(true);
		}
		if ("true".equals(istwins)) {
			hooves = "1";
			((RadioButton) horseHoovesRadioGroup.getChildAt(0)).setChecked(true);
		} else {
			((RadioButton) horseHoovesRadioGroup.getChildAt(1)).setChecked(true);
			hooves = "0";
		}

	}
	/**
	 * Binds the form views and click targets, then creates the popups anchored to them.
	 */
	private void initFindViews() {
		iv_head = (ImageView)findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		name = (EditText) findViewById(R.id.et_babyName);
		et_sex = (EditText) findViewById(R.id.et_babySex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		findViewById(R.id.flayout_bron).setOnClickListener(this);
		idCard = (EditText) findViewById(R.id.et_babyidCard);
		number = (TextView) findViewById(R.id.tv_vaccCard);
		findViewById(R.id.ll_blood_type).setOnClickListener(this);
		et_bronAddress = (EditText) findViewById(R.id.et_bronAddress);
		et_bloodType = (TextView) findViewById(R.id.et_bloodType);
		et_babyWeight = (EditText) findViewById(R.id.et_babyWeight);
		et_bornHospital = (EditText) findViewById(R.id.et_bornHospital);
		tabooRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		cardRadioGroup = (RadioGroup) findViewById(R.id.activity_baby_information_card_radioGroup);
		horseHoovesRadioGroup = (RadioGroup) findViewById(R.id.activity_baby_information_horse_hooves_radioGroup);
		
		initPopWindow();
	}

	private void initPopWindow() {
		bronPopwindow = new BronPopwindow(this, this,
				findViewById(R.id.flayout_bron));
		bloodTypePopwindow = new BloodTypePopwindow(this, this,
				findViewById(R.id.ll_blood_type));
		iv_headPopwindow = new CameraPopwindow(this, this, iv_head);
	}

	/**
	 * 提交按钮
	 */
	private void doSubmit() {
		// Without a babyid extra there is no record to update, so nothing is sent.
		if (getIntent().getStringExtra("babyid") == null) {
			showToast("保存失败");
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("babyId", getIntent().getStringExtra("babyid"));
		maps.put("babyName", name.getText().toString());
		maps.put("vaccineCode", number.getText().toString());
		maps.put("address", et_bronAddress.getText().toString());
		maps.put("bloodType", et_bloodType.getText().toString());
		maps.put("weight", et_babyWeight.getText().toString());
		maps.put("bronHospital", et_bornHospital.getText().toString());
		maps.put("hospitalId", hospitalid);
		maps.put("phone", phone);
		maps.put("sex", et_sex.getText().toString());
		maps.put("birthday", tv_birthday.getText().toString());
		maps.put("idCard", idCard.getText().toString());
		maps.put("taboo", taboo);
		maps.put("kaba", card);
		maps.put("twins", hooves);
		// The target URL travels inside the parameter map for the async task to read.
		maps.put("url", Config.INTENTURL + Config.updateBaby);
		// bitmap2Bytes is null unless a new photo was picked, so a plain text edit sends no image.
		SendTopicAsyncTask stak = new SendTopicAsyncTask(this, maps,
				bitmap2Bytes, handler, 1);
		stak.execute("");
	}

	/**
	 * Clicks are routed by view id. The radio ids set the matching flag to "1" or "0", and bt_save
	 * starts doSubmit.
	 */
	public void onClickListen(View view) {
		switch (view.getId()) {
		case R.id.taboo_yes:
			taboo = "1";
			break;
		case R.id.taboo_No:
			taboo = "0";
			break;
		case R.id.card_Yes:
			card = "1";
			break;
		case R.id.card_No:
			card = "0";
			break;
		case R.id.hoovesYes:
			hooves = "1";
			break;
		case R.id.hoovesNo:
			hooves = "0";
			break;
		case R.id.bt_save:
			doSubmit();
			break;

		}
	}

	private Handler handler = new Handler() {

		// Only what == 0 is handled: obj is parsed as JSON and its "msg" field is toasted. A
		// malformed body only prints a stack trace, and other codes are ignored.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: {
				String data = (String) msg.obj;

				try {
					JSONObject obj = new JSONObject(data);
					showToast(obj.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;

			}
		}
	};

	@Override
	public void getChoice(String name, String id) {

	}

	/**
	 * Only the leading year is checked. With current year Y, a birth year from Y-6 to Y is
	 * accepted; Y-7 or Y+1 is rejected with a toast. The popup closes either way.
	 */
	@Override
	public void getDate(String date) {
			Calendar calendar = Calendar.getInstance();
			String[] dates = date.split("-");
			int Years=calendar.get(Calendar.YEAR);
			int bronYears=Integer.valueOf(dates[0]);
		if((Years-bronYears)<=6&&bronYears<=Years){
			tv_birthday.setText(date);
		}
		else{
			showToast("宝宝年龄超限，请重新选择出生日期。");
		}
		bronPopwindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			iv_headPopwindow.show();
			break;
		case R.id.flayout_bron:
			bronPopwindow.show();
			break;
		case R.id.ll_blood_type:
			bloodTypePopwindow.show();
			break;
		}
	}

	/**
	 * Request 111 is the camera and crops the file at ToolsUtils.getUri(), the same URI given as
	 * EXTRA_OUTPUT. Request 112 is the gallery and crops the picked URI. Request 113 reads a
	 * bitmap from the "data" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK) {
				ToolsUtils.startPhotoZoom(this, ToolsUtils.getUri());
			}
			break;

		case 112:
			if (data == null) {

				return;
			} else {
				ToolsUtils.startPhotoZoom(this, data.getData());
			}
			break;

		case 113:
			if (data == null) {

				return;
			} else {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				// The unrounded bitmap is kept for upload; only the displayed copy is rounded.
				bitmap2Bytes = ToolsUtils.Bitmap2Bytes(bitmap);
				bitmap = ToolsUtils.toRoundBitmap(bitmap);
				iv_head.setImageBitmap(bitmap);
			}
		}

	}

	@Override
	public void getChoice(String name) {
		// The popup is dismissed first. "相机" then starts a capture into ToolsUtils.getUri() as
		// request 111, and "相册" opens the image picker as request 112.
		iv_headPopwindow.dismiss();

		if ("相机".equals(name)) {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					ToolsUtils.getUri());
			startActivityForResult(cameraIntent, 111);
		} else if ("相册".equals(name)) {
			Intent in = new Intent(Intent.ACTION_GET_CONTENT);
			in.addCategory(Intent.CATEGORY_OPENABLE);
			in.setType("image/*");
			startActivityForResult(in, 112);
		}
	}
	@Override
	public void getType(String type) {
		// The chosen blood type goes into the view that doSubmit reads.
		et_bloodType.setText(type);
		bloodTypePopwindow.dismiss();
	}

}
