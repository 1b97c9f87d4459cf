/*
 * Edits or deletes one baby record identified by a request id. On creation it posts that id to the
 * server, parses the reply with Gson and fills the form. The user can change the birth date
 * through a popup, the sex through radio buttons, the hospital through a map screen and the photo
 * through camera or gallery plus a crop step. Save validates the form, collects the fields in
 * params and sends them with any photo bytes through SendTopicAsyncTask, which replies through
 * handler. Delete posts the same id map. Both success paths set result 123 and finish.
 */
package com.qualeza.babygood.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.qualeza.babygood.activity.DisclaimerActivity;
import com.qualeza.babygood.bean.BabyBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.BronPopwindow;
import com.qualeza.babygood.utils.CameraPopwindow;
import com.qualeza.babygood.utils.ParentsPopwindow;
import com.qualeza.babygood.utils.SendTopicAsyncTask;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.MyCustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindBabyInformationFragment extends BaseActivity implements
		ParentsPopwindow.PopInterface, CameraPopwindow.CameraInterface, View.OnClickListener {
	private static final String TAG = "UnbindBabyInformationFragment";
	private EditText name;
	private EditText idCard;
	private EditText card;
	private Context mContext;

	private ImageView iv_photo;
	private String requestid;
	/**
	 * An empty string means no sex has been chosen; checkSearch rejects it.
	 */
	private String childSex = "";
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isFromFamily;
	String hospitalid;
	private String bron, phone;
	private CameraPopwindow pop;
	/**
	 * Stays null until a cropped photo arrives under request code 113, and is passed to the upload
	 * task either way.
	 */
	private byte[] bitmap2Bytes;
	private BronPopwindow bronPopwindow;

	/**
	 * Filled by checkSearch only when every check passes; onClick then adds the "url" key before
	 * starting the upload.
	 */
	Map<String, String> params = new HashMap<String, String>();
	/**
	 * Built in requestData with the "requestId" key and reused unchanged by deleteBaby.
	 */
	private HashMap<String, String> map;

	private RadioGroup babysex;

	/**
	 * For message 0, msg.obj must be a JSON string with a "msg" field; a reply that does not parse
	 * shows the timeout toast and the screen stays open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String data = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(data);
					showToast(obj.getString("msg"));
					// Result code 123 is also what deleteBaby sets, so the caller sees the same
					// code after a save or a delete.
					setResult(123);
					finish();
				} catch (JSONException e) {
					showToast("请求超时");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_unbind_baby);
		setTitle("宝宝信息");
		setButtonBack(UnbindBabyInformationFragment.this);

		// The id passed in the intent wins; without it the shared Config.BABY_REQUESTID is used.
		if (getIntent().getSerializableExtra("requestid") != null) {
			requestid = (String) getIntent().getSerializableExtra(
					"requestid");
		} else {
			requestid = Config.BABY_REQUESTID;
		}

		initFindViews();
		// Views are bound first because the response callback writes into them.
		requestData();
	}

	private void initFindViews() {

		name = (EditText) findViewById(R.id.userName);
		idCard = (EditText) findViewById(R.id.idcard);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		card = (EditText) findViewById(R.id.card);
		babysex = (RadioGroup) findViewById(R.id.activity_add_baby_radioGroup);

		bronPopwindow = new BronPopwindow(this, this, findViewById(R.id.bron));
		findViewById(R.id.iv_photo).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// ShowData checks a radio button, which also fires this listener, and then sets childSex
		// itself, so both paths agree.
		babysex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.boy) {
					childSex = "男";
				} else if (checkedId == R.id.girl) {
					childSex = "女";
				}

			}
		});
	}

	private void requestData() {
		map = new HashMap<String, String>();
		map.put("requestId", requestid);
		// On a network error the failure is only logged and the form stays empty.
		KeJRequerst.getInstance(this).getPostRequence("http://203.0.113.4/app/front/baby/getRequestBaby.html", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getDataFromNet(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG + "--ERROR", error.toString());
					}
				});
	}

	private void getDataFromNet(String returnData) {
		// A null reply shows a timeout toast; a status of "0" means success, and any other status
		// shows the server's message.
		if (returnData != null) {
			BabyBean myBean = new BabyBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData, new TypeToken<BabyBean>() {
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
	}

	private void ShowData(BabyBean.BabyInfo baby) {
		name.setText(baby.getName());
		idCard.setText(baby.getIdcard());
		bron = baby.getBirthday();
		((TextView) findViewById(R.id.bronText)).setText(bron);
		if ("男".equals(baby.getSex())) {

			// The two branches differ only in the fallback head drawable. The corner radius is 66
			// dp converted to pixels: at density 2.0 that is 132 px.
			options = new DisplayImageOptions.Builder().showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.boy_head)
					.showImageOnFail(R.drawable.boy_head).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(Math.round(66 * mContext.getResources()
							.getDisplayMetrics().density))).build();
		} else {
			options = new DisplayImageOptions.Builder().showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.girl_head)
					.showImageOnFail(R.drawable.girl_head).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(Math.round(66 * mContext.getResources()
							.getDisplayMetrics().density))).build();
		}
		if (!TextUtils.isEmpty(baby.getHandimage())) {
			// The server returns a path, which is appended to the app base address.
			imageLoader.displayImage("http://203.0.113.4/app" + baby.getHandimage(), iv_photo, options);
		} else {
			iv_photo.setImageResource("男".equals(baby.getSex()) ? R.drawable.boy_head
					: R.drawable.girl_head);
		}
		card.setText(baby.getNumber());

		hospitalid = baby.getSelecthospitalid();

		((TextView) findViewById(R.id.txt_hospital)).setText(baby.getSelecthospitalname());
		if ("男".equals(baby.getSex())) {
			((RadioButton) findViewById(R.id.boy)).setChecked(true);
			childSex = "男";
		} else {
			((RadioButton) findViewById(R.id.girl)).setChecked(true);
			childSex = "女";
		}

		phone = baby.getPhone();
	}

	/**
	 * Handles the birth-date field and the map button. The map opens AroundHospitalFragment with
	 * request code 100, and its reply is read in onActivityResult.
	 */
	public void onClickListen(View view) {

		switch (view.getId()) {

		case R.id.bron:
			bronPopwindow.show();
			break;

		case R.id.map:
			Intent intent = new Intent(this, AroundHospitalFragment.class);
			startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
	}

	@Override
	public void getChoice(String name, String id) {

	}

	@Override
	public void getChoice(String name) {
		// pop is assigned only when the photo is tapped in onClick, so this callback expects that
		// popup to exist.
		pop.dismiss();
		if ("相机".equals(name)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后的照片存储的路径
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ToolsUtils.getUri());
			startActivityForResult(cameraIntent, 111);

		} else if ("相册".equals(name)) {
			Intent in = new Intent(Intent.ACTION_GET_CONTENT);
			in.addCategory(Intent.CATEGORY_OPENABLE);
			in.setType("image/*");
			startActivityForResult(in, 112);
		}
	}

	@Override
	public void getDate(String date) {

		// Expects the date as year-month-day joined by "-" and needs at least three numeric parts.
		// Calendar.MONTH is zero-based, hence the +1.
		Calendar calendar = Calendar.getInstance();
		String[] dates = date.split("-");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int bronYear = Integer.valueOf(dates[0]);
		int bronMonth = Integer.valueOf(dates[1]);
		int bronDay = Integer.valueOf(dates[2]);

		// Only whole years are compared here: with current year Y, a birth year of Y-7 is rejected
		// but any date in Y-6 passes. Later checks reject future months and days within the
		// current year. The popup is dismissed whether or not the date is accepted.
		if (year - bronYear > 6 || bronYear > year) {
			showToast("宝宝年龄超限，请重新选择出生日期.");
		} else if (bronYear == year && bronMonth > month) {
			showToast("宝宝年龄超限，请重新选择出生日期.");
		} else if (bronYear == year && bronMonth == month && bronDay > day) {
			showToast("宝宝年龄超限，请重新选择出生日期.");
		} else {
			bron = date;
			((TextView) findViewById(R.id.bronText)).setText(date);
		}
		bronPopwindow.dismiss();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			// A new popup is created on every tap and kept in pop so getChoice can dismiss it.
			pop = new CameraPopwindow(this, this, findViewById(R.id.iv_photo));
			pop.show();
			break;
		case R.id.textview:
			Intent in = new Intent(this, DisclaimerActivity.class);
			in.putExtra("disclaimer", true);
			startActivity(in);
			break;
		case R.id.save:
			if (checkSearch()) {
				params.put("url", "http://203.0.113.4/app/front/baby/updateRequestBaby.html");
				SendTopicAsyncTask stak = new SendTopicAsyncTask(this, params, bitmap2Bytes,
						handler, 2);
				stak.execute("");
			}
			break;
		case R.id.delete:
			deleteBaby();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the same "requestId" map built in requestData. The server message is shown whatever
	 * the status; only status "0" resets Config.BABY_POSITION to 0 and closes the screen with
	 * result 123.
	 */
	private void deleteBaby() {
		KeJRequerst.getInstance(mContext).getPostRequence("http://203.0.113.4/app/front/baby/deleteRequestBaby.html", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							showToast(obj.getString("msg"));
							if ("0".equals(obj.getString("status"))) {
								Config.BABY_POSITION = 0;
								setResult(123);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("请求超时");
					}
				});
	}

	/**
	 * Checks name, birth date, sex and hospital in that order, and stops at the first missing one
	 * with its own toast. ID card, vaccine code and phone are sent without checks; phone is
	 * whatever the server returned.
	 */
	private boolean checkSearch() {
		boolean isSuc = false;
		if ("".equals(name.getText().toString())) {
			showToast("请输入宝宝姓名");
		} else {
			if (bron == null || "".equals(bron)) {
				showToast("请选择出生日期");
			} else {
				if ("".equals(childSex)) {
					showToast("请选择宝宝性别");
				} else {
					if (hospitalid == null || "".equals(hospitalid)) {
						showToast("请选择医院");
					} else {
						params.put("requestId", requestid);
						params.put("name", name.getText().toString());
						params.put("birthday", bron);
						params.put("sex", childSex);
						params.put("hospitalId", hospitalid);
						params.put("idCard", idCard.getText().toString());
						params.put("vaccineCode", card.getText().toString());
						params.put("phone", phone);
						isSuc = true;
					}
				}
			}
		}

		return isSuc;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 100 is the hospital picker, 111 the camera, 112 the gallery and 113 the
		// crop result.
		switch (requestCode) {
		case 100:
			if (resultCode == 101) {
				// hospitalid is overwritten even when the reply carries no id, so a later save
				// fails the hospital check until a valid one is picked.
				hospitalid = data.getStringExtra("hospitalid");
				String hospitalName = data.getStringExtra("hospital");
				if (!TextUtils.isEmpty(hospitalid)) {
					((TextView) findViewById(R.id.txt_hospital)).setText(hospitalName);
				} else {
					showToast("医院信息有误");
				}
			}
			break;
		// 相机
		case 111:
			// The camera wrote to the preset Uri, so only RESULT_OK is checked here; the gallery
			// branch instead needs data for its Uri.
			if (resultCode == RESULT_OK) {
				ToolsUtils.startPhotoZoom(this, ToolsUtils.getUri());
			}
			break;
		// 相册
		case 112:
			if (data != null) {
				ToolsUtils.startPhotoZoom(this, data.getData());
			}
			break;
		// 剪切
		case 113:
			if (data != null) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				Bitmap roundBitmap = ToolsUtils.toRoundBitmap(bitmap);
				// The unrounded bitmap is what gets uploaded; only the on-screen copy is rounded.
				bitmap2Bytes = ToolsUtils.Bitmap2Bytes(bitmap);
				((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(roundBitmap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On OK, opens MainActivity, adding "fromFamily" when isFromFamily is set, and then closes
	 * this screen.
	 */
	private void showMyCustomDialog(String msg) {
		MyCustomDialog dlg = new MyCustomDialog(this, msg) {

			@Override
			public void onOkButton() {
				Intent intent = new Intent(UnbindBabyInformationFragment.this, MainActivity.class);
				if (UnbindBabyInformationFragment.this.isFromFamily) {
					intent.putExtra("fromFamily", true);
				}
				UnbindBabyInformationFragment.this.startActivity(intent);
				UnbindBabyInformationFragment.this.finish();
			}
		};
		dlg.createMyDialogWithShow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
