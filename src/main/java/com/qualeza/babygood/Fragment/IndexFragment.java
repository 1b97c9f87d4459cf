/*
 * Builds the home screen: it inflates the layout, prepares three image option sets, and on each
 * resume, when Config.USERID is set, posts three requests through KeJRequerst for the baby list,
 * the sign status and the banner list. The baby list fills linearLayout with one row per baby and
 * copies the row at Config.BABY_POSITION into the static Config fields. A tap on a row makes that
 * baby current, and a long press also opens a details screen whose result code 123 reloads the
 * list. Banners feed a ViewPager that a background thread advances every 3000 ms through handler,
 * and onPause stops that thread. The progress dialog from onResume is closed by the baby-list
 * callbacks, or by the banner error callback.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.MyPointsActivity;
import com.qualeza.babygood.adapter.MyVPAdapter;
import com.qualeza.babygood.bean.BabyBean;
import com.qualeza.babygood.bean.BannetBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.SharedPreferencesUtils;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.babygood.webview.BannetWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Fragment implements View.OnClickListener {

	private LinearLayout linearLayout;

	private MainActivity mActivity;

	/**
	 * Request parameters shared by the sign-status, sign and baby-list requests. Only "userId" is
	 * ever put; the banner request sends null instead.
	 */
	private HashMap<String, String> map;
	private ArrayList<TextView> babyNameViews =new ArrayList<TextView>();
	private ArrayList<ImageView> babySelected=new ArrayList<>();

	private Dialog dialog;
	public static final String TAG = "IndexFragment";
	private TextView qiandao;
	private TextView jifen;
	/**
	 * The two head options differ only in their fallback drawable; both round the image with the
	 * radius worked out below.
	 */
	private DisplayImageOptions options_babyHead_boy, options_babyHead_girl;// 添加头像
	private DisplayImageOptions options;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		mActivity = (MainActivity) getActivity();
		
		// Resets the pager position for the new view, so the first banner shows first; across
		// later resumes current is kept.
		current=0;
		map = new HashMap<>();

		// 66 dp converted to pixels; at density 2.0 this gives 132.0, rounded to a 132 px corner
		// radius.
		float pixels = 66 * mActivity.getResources().getDisplayMetrics().density;
		// ImageLoader参数设置
		options_babyHead_boy = new DisplayImageOptions.Builder()
				.showImageOnLoading(null) // resource or drawable
				.showImageForEmptyUri(R.drawable.boy_head) // resource or
															// drawable
				.showImageOnFail(R.drawable.boy_head) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Math.round(pixels)))

				.build();
		options_babyHead_girl = new DisplayImageOptions.Builder()
				.showImageOnLoading(null) // resource or drawable
				.showImageForEmptyUri(R.drawable.girl_head) // resource or
															// drawable
				.showImageOnFail(R.drawable.girl_head) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Math.round(pixels)))

				.build();
		
		// Banner options: no rounding, with logo_default shown for an empty or failed URL.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null) // resource or drawable
				.showImageForEmptyUri(R.drawable.logo_default) // resource or
																// drawable
				.showImageOnFail(R.drawable.logo_default) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		View view = inflater.inflate(R.layout.activity_index_login, null);
		// initViews must run before any request callback, because the callbacks touch qiandao,
		// jifen, linearLayout and vp.
		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new dialog is shown on every resume. The sign-status callbacks never dismiss it, so
		// the baby-list or banner paths must.
		dialog = ToolsUtils.showProgressDialog(mActivity);

		// Without a user id no request is sent, and the dialog is closed at once.
		if (Config.USERID == null) {
			Toast.makeText(mActivity, "没有注册用户", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			// put replaces any earlier value, so repeated resumes keep a single "userId" entry.
			map.put("userId", Config.USERID);	
			requestBabyList();
			requestSignStatus();
			requestBannets();
		}

	}

	private void requestSignStatus() {
		// A response with status "0" and signed "0" shows qiandao, and any other signed value
		// hides it. A non-zero status, a missing key or a network error leaves it unchanged.
		KeJRequerst.getInstance(mActivity).getPostRequence(Config.INTENTURL + Config.GET_SIGNED, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String str) {
						try {
							JSONObject obj = new JSONObject(str);
							if ("0".equals(obj.getString("status"))) {
								if ("0".equals(obj.getString("signed"))) {
									qiandao.setVisibility(View.VISIBLE);
								} else {
									qiandao.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
	}

	private void requestSigned() {
		// Posts the sign-in. On status "0" it swaps qiandao for jifen and fades jifen in with
		// R.anim.alpha; otherwise it shows the server's msg.
		KeJRequerst.getInstance(mActivity).getPostRequence(Config.INTENTURL + Config.SIGNED, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String str) {

						try {
							JSONObject obj = new JSONObject(str);
							if ("0".equals(obj.getString("status"))) {
								qiandao.setVisibility(View.GONE);
								jifen.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha);
								jifen.startAnimation(anim);
							} else {
								Toast.makeText(mActivity, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(mActivity, "请求超时", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initViews(View view) {
		qiandao = (TextView) view.findViewById(R.id.tv_qiandao);
		qiandao.setOnClickListener(this);
		jifen = (TextView) view.findViewById(R.id.tv_jifen);
		
		linearLayout=(LinearLayout) view.findViewById(R.id.mainLayout);
		addImageView=(ImageView) view.findViewById(R.id.addItemImage);
		addImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AddBabyFragment with titileShow false, then finishes the host activity.
				Intent intent=new Intent();
				intent.setClass(mActivity, AddBabyFragment.class);
				intent.putExtra("titileShow", false);
				startActivity(intent);
				mActivity.finish();
			}
		});
		
		
		vp=(ViewPager) view.findViewById(R.id.vp_main);
	}

	/**
	 * 广告
	 */
	private ViewPager vp;
	/**
	 * volatile so the timer thread sees the value the main thread writes in onPause and onDestroy.
	 */
	private volatile boolean isShowing=true;
	private Thread t;
	/**
	 * Pager position. The handler raises it by one on each tick, and onPageSelected overwrites it.
	 */
	private int current;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Runs on the thread that built the fragment; each message from the timer thread raises current
	 * and moves the pager to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			vp.setCurrentItem(++current);
		}
	};
	private String[] urls;
	/**
	 * Position of the selected page taken modulo the banner count; onClick reads it to choose the
	 * target.
	 */
	private int bannerIndex;
	private ImageView addImageView;
	private void requestBannets(){
		// Success goes to getDataFromNet. On failure the dialog is dismissed here as well, in case
		// the baby list is still pending.
		KeJRequerst.getInstance(mActivity).getPostRequence(Config.INTENTURL + Config.GET_ALL_BANNER,
				null, new Response.Listener<String>() {

					@Override
					public void onResponse(String data) {
						getDataFromNet(data);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
						Toast.makeText(mActivity, "请求超时", Toast.LENGTH_SHORT).show();
					}
				});

	}
	/**
	 * 网络请求返回数据后分析数据
	 * 
	 * @param returnData
	 */
	private void getDataFromNet(String returnData) {

		if (returnData != null) {
			BannetBean myBean = new BannetBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(returnData, new TypeToken<BannetBean>() {
			}.getType());

			// Only status "0" with a non-empty list builds pages; any other status shows the
			// server's msg.
			if ("0".equals(myBean.getStatus())) {
				if (myBean.getBannetList() != null && myBean.getBannetList().size() > 0) {
					ShowData(myBean.getBannetList());
				} else {
					Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity, myBean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(mActivity, "连接超时", Toast.LENGTH_SHORT).show();
		}

	}

	private void ShowData(final List<BannetBean.BannetInfo> list) {
		ArrayList<View> views = new ArrayList<>();
		// urls is filled index-aligned with the pages, so urls[bannerIndex] is the link of the
		// selected banner.
		urls = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(mActivity);
			System.out.println("url" + Config.INTENTURL + list.get(i).getImageurl());
			imageLoader.displayImage(Config.INTENTURL + list.get(i).getImageurl(), iv, options);
			iv.setTag(Integer.valueOf(i));
			iv.setOnClickListener(this);
			urls[i] = list.get(i).getLinkurl();
			views.add(iv);
		}
		MyVPAdapter adapter = new MyVPAdapter(views);
		vp.setAdapter(adapter);
		// Restores the kept position on a later resume instead of jumping back to the first
		// banner.
		vp.setCurrentItem(current);

		// 开启线程
		isShowing = true;
		// t is null only on the first load or after onPause, so each resume starts at most one
		// timer thread.
		if (t == null) {
			initThread();
			t.start();

		}
		// Replaces any listener set by an earlier load; the new one captures the current list for
		// the modulo.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				current = position;
				// Keeps the index inside the banner list. With 3 banners, position 4 gives 1.
				bannerIndex = current % list.size();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Every 3000 ms this posts a message so the pager moves on the main thread. An interrupted
	 * sleep ends the thread at once; otherwise the loop checks isShowing only after each sleep, so
	 * one more step can follow a stop.
	 */
	private void initThread() {
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isShowing) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						return;
					}
					handler.sendEmptyMessage(0);

				}
			}
		});
	}

	@Override
	public void onPause() {
		// Interrupting the sleep ends the timer thread at once, and dropping t lets the next resume
		// start a fresh thread.
		if (t != null) t.interrupt();
		t = null;
		isShowing = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// isShowing is cleared again here; a thread that is still sleeping exits after its current
		// sleep.
		isShowing = false;
		t = null;
	}

	
    /**
	 * 获取宝宝列表
	 */
	private void requestBabyList() {
		// Success goes to getBabyListFromNet. On failure the dialog is dismissed and a timeout
		// toast is shown.
		KeJRequerst.getInstance(mActivity).getPostRequence(Config.INTENTURL + Config.getUser, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String str) {
				getBabyListFromNet(str);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dialog.dismiss();
				Toast.makeText(mActivity, "请求超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A status of "0" with a baby list rebuilds the rows, and ShowBabyList dismisses the dialog. A
	 * null list only dismisses the dialog and leaves the old rows. Any other status empties the
	 * rows and both view lists.
	 */
	protected void getBabyListFromNet(String str) {
		if (str != null) {
			BabyBean myBean = new BabyBean();
			Gson gson = new Gson();
			myBean = gson.fromJson(str, new TypeToken<BabyBean>()
			{
			}.getType());

			if ("0".equals(myBean.getStatus()))
			{
				if (myBean.getBabys() != null)
				{
					ShowBabyList(myBean.getBabys());
				}
				else dialog.dismiss();
			}
			else
			{
				babyNameViews.clear();
				babySelected.clear();
				linearLayout.removeAllViews();
				Toast.makeText(getActivity(), myBean.getMsg(), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

		}
		else
		{
			Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}

	
	}

	/**
	 * Rows are rebuilt from scratch. babyNameViews and babySelected stay index-aligned with the
	 * rows so that currentBaby can reset every highlight.
	 */
	private void ShowBabyList(List<BabyBean.BabyInfo> babys) {
		babyNameViews.clear();
		babySelected.clear();
		linearLayout.removeAllViews();
		if (babys.size()>=1) {
			// Stores the first baby's phone under "phone" before the rows are built.
			SharedPreferencesUtils.getInstance(mActivity).setData("phone", 0,
					babys.get(0).getPhone());
			for (int i = 0; i < babys.size(); i++) {
				final int position=i;
				final BabyBean.BabyInfo babyInfo = babys.get(i);
				View v = View.inflate(mActivity, R.layout.item_baby_index, null);
				ImageView iv_item = (ImageView) v.findViewById(R.id.itemImage);
				final TextView tv_item = (TextView) v.findViewById(R.id.itemName);
				ImageView iv_lock= (ImageView) v.findViewById(R.id.lockUser);
				final ImageView iv_selected=(ImageView) v.findViewById(R.id.iv_selected);
				tv_item.setText(babyInfo.getName());
				System.out.println("iv_head"+Config.INTENTURL + babyInfo.getHandimage());
				// A non-empty head path is loaded with options chosen by sex: "男" picks the boy
				// set, any other value, null included, the girl set. An empty path sets the
				// drawable directly.
				if (babyInfo.getHandimage() != null && babyInfo.getHandimage().length() >= 1) {
					if ("男".equals(babyInfo.getSex())) {
						imageLoader.displayImage(Config.INTENTURL + babyInfo.getHandimage(), iv_item,
								options_babyHead_boy);
					} else {
						imageLoader.displayImage(Config.INTENTURL + babyInfo.getHandimage(), iv_item,
								options_babyHead_girl);
					}
				} else {
					iv_item.setImageResource("男".equals(babyInfo.getSex()) ? R.drawable.boy_head : R.drawable.girl_head);
				}
				
				// TextUtils.isEmpty treats null and "" alike, so either shows the lock.
				if (TextUtils.isEmpty(babyInfo.getRequestid())) {
					iv_lock.setVisibility(View.VISIBLE);
				}else {
					iv_lock.setVisibility(View.GONE);
				}
				
				// Only the row at the stored position is highlighted and copied into Config. For
				// example, with 3 babies and BABY_POSITION 1 the second row turns blue. A position
				// of 3 or more matches no row, so Config keeps its old values.
				if (i == Config.BABY_POSITION) {
					tv_item.setTextColor(Color.BLUE);
					Config.BABYID=babyInfo.getBabyid();
					Config.BABY_REQUESTID=babyInfo.getRequestid();
					Config.BABYSEX=babyInfo.getSex();
					Config.BABYNAME=babyInfo.getName();
					Config.BABY_POSITION=position;
					Config.VACCNUMBER=babyInfo.getNumber();
					Config.BABY_MONTHS=babyInfo.getMonths();
					Config.HOSPITALID=babyInfo.getSelecthospitalid();
					iv_selected.setVisibility(View.VISIBLE);
				}else {
					tv_item.setTextColor(Color.BLACK);
					iv_selected.setVisibility(View.GONE);
				}
				// position and babyInfo are final copies, so each listener acts on its own row.
				iv_item.setTag(i);
				iv_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currentBaby(position,tv_item,iv_selected,babyInfo.getName(),babyInfo.getSex(),babyInfo.getNumber(),babyInfo.getMonths(),
								babyInfo.getBabyid(),babyInfo.getRequestid(),babyInfo.getSelecthospitalid());
					}
				});
				iv_item.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						currentBaby(position,tv_item,iv_selected,babyInfo.getName(),babyInfo.getSex(),babyInfo.getNumber(),babyInfo.getMonths(),
								babyInfo.getBabyid(),babyInfo.getRequestid(),babyInfo.getSelecthospitalid());
						Intent intent=new Intent();
						 // This tests only for null, so an empty but non-null requestid takes the
						 // unbind branch. Both branches read the Config values that currentBaby
						 // has just set.
						 if (babyInfo.getRequestid()==null) {
							 intent.setClass(mActivity, BabyInformationFragment.class);
							 intent.putExtra("babyid", Config.BABYID);
							}else{
								intent.setClass(mActivity, UnbindBabyInformationFragment.class);
								intent.putExtra("requestid", Config.BABY_REQUESTID);
							}
							 // Request code 122 is matched in onActivityResult.
							 startActivityForResult(intent, 122);
						// Returning true consumes the long press, so the tap listener does not
						// also fire.
						return true;
					}
				});
				babyNameViews.add(tv_item);
				babySelected.add(iv_selected);
				linearLayout.addView(v);
			}
		}else {
			Toast.makeText(mActivity, "没有查询到宝宝信息", Toast.LENGTH_SHORT).show();
		}
		// Reached for an empty list too, so the dialog is closed on every path through here.
		dialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the sign button has this id; banner images fall through to the default branch.
		case R.id.tv_qiandao:
			requestSigned();
			break;
		default:
			// The target comes from bannerIndex, the last selected page index, not from the clicked view.
			// Index 0 opens the points screen.
			if (bannerIndex == 0) {
				startActivity(new Intent(mActivity, MyPointsActivity.class));
			} else {
				String url = Config.INTENTURL + urls[bannerIndex];
				Intent intent = new Intent(mActivity, BannetWebView.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}

		}

	}
	/**
	 * Writes the chosen baby into the static Config fields, then clears every row's highlight and
	 * marks only the given row. This relies on babyNameViews and babySelected holding the current
	 * rows.
	 */
	private void currentBaby(int position,TextView itemTextView,ImageView itemIv_selected,String name,String sex,String number,
			                String months,String babyId,String requestId,String hospitalId) {
		Config.BABYID = babyId;
		Config.BABY_POSITION=position;
		Config.BABYNAME=name;
		Config.BABYSEX=sex;
		Config.VACCNUMBER=number;
		Config.BABY_MONTHS=months;
		Config.BABY_REQUESTID=requestId;
		Config.HOSPITALID=hospitalId;
		for (TextView nameView : babyNameViews) {
			nameView.setTextColor(Color.BLACK);
		}
		itemTextView.setTextColor(Color.BLUE);
		for (ImageView  iv_selected: babySelected) {
			iv_selected.setVisibility(View.GONE);
		}
		itemIv_selected.setVisibility(View.VISIBLE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 122:
			// Only result 123 from the details screen reloads the list. ShowBabyList then
			// reapplies Config.BABY_POSITION, which currentBaby set before the screen opened.
			if (resultCode == 123) {
				requestBabyList();
			}
			break;
		}
	}
}
