/*
 * Lets the user pick a day and a time slot at a hospital, then submits a vaccination booking.
 * onCreate reads the intent extras and registers the calendar click handler, then posts for the
 * hospital's weekly slots. Each successful response refills map under keys "1" to "7" and calls
 * initTime. The first response also builds the calendar adapter from the weekdays that have slots,
 * and every response shows the slots for weekNo. Tapping a bookable day sets mSelectedDay, weekNo
 * and dayChosen and requests again; tapping a slot sets reseverTime and timeNo, which the booking
 * button checks before posting.
 */
package com.qualeza.babygood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.Fragment.AppointDetailFragment;
import com.qualeza.babygood.Fragment.AroundHospitalFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.HospitalTimesAdapter;
import com.qualeza.babygood.bean.HospitalTimesBean;
import com.qualeza.babygood.bean.VaccineDetailBean;
import com.qualeza.babygood.calendar.MyCalendarAdapter;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.MyDialog;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.GridViewCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state (selected day, weekday key, chosen slot) is written by the grid listeners and read
 * by onClick when the booking is sent.
 */
public class AppoinementActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Keys of map whose slot list is non-empty, handed to every MyCalendarAdapter; it is built
	 * once in initTime, so it is null until the first successful slot response.
	 */
	private ArrayList<String> mOutCallList;
	/**
	 * Progress dialog shown in onCreate and again before booking; the network callbacks dismiss
	 * it.
	 */
	private Dialog dialog;
	private Calendar calendar;
	private Date date;
	/**
	 * Starts as today in yyyy-MM-dd and is sent as reseverDate in both requests; the month arrows
	 * reset it to "".
	 */
	private String mSelectedDay;// 临时选择的日期
	private LinearLayout mLastSelectDay;// 在点击另一个可选日期之前临时保存一下以便还原背景
	private Drawable mLastDrawable;// 同上
	private int mLastColor;// 同上

	private MyCalendarAdapter calV = null;

	private GridViewCustom gridView = null;// 日历网格
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private TextView topText = null;// 显示 年月
	/**
	 * Indexed 0 to 6 by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
	 */
	String[] dayNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };// 对应显示星期

	/**
	 * Filled from a "yyyy-M-d" string, so the month is 1-based, unlike Calendar.MONTH.
	 */
	private int current_year = 0;// 当前日期的年
	private int current_month = 0;// 当前日期的月
	private int current_day = 0;// 当前日期的日
	/**
	 * True only after a bookable day that is not in the past has been tapped; the booking button
	 * requires it.
	 */
	private boolean dayChosen = false;
	private boolean first_request = true;// 判断是否第一次请求数据
	private String hospitalId, hospitalName;
	/**
	 * timeNo and reseverTime are set together when a slot with room is tapped; weekNo is a map key
	 * from "1" to "7".
	 */
	private String timeNo, reseverTime, weekNo;
	private HospitalTimesAdapter adapter;
	private GridViewCustom gv_time;
	/**
	 * Replaced with an empty map at the start of every slot request and filled only when the
	 * status is "0".
	 */
	private HashMap<String, List<HospitalTimesBean>> map;

	/**
	 * Last tapped slot cell, whose text is turned back to white when another slot is tapped.
	 */
	private View lastView;
	int gvFlag = 0;// 每次点击上月下月加一
	private VaccineDetailBean vaccInfo;
	/**
	 * Set from the "MAiN" extra; when true, the back button opens MainActivity before finishing.
	 */
	boolean isMain = false;

	@Override
	public void setButtonBack(Activity context) {
		findViewById(R.id.menu_backlayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isMain) {
							Intent intent = new Intent();
							intent.setClass(AppoinementActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
						AppoinementActivity.this.finish();
					}
				});
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// init must run before initFindViews, which reads vaccInfo and hospitalName, and before
		// the request, which sends hospitalId and mSelectedDay.
		super.onCreate(arg0);
		setContentView(R.layout.activity_appointment);
		// The dialog is shown before the first request so that its callbacks can dismiss it.
		dialog = ToolsUtils.showProgressDialog(this);
		setTitle("接种预约");
		setButtonBack(this);
		init();
		initFindViews();
		requestHospitalTimes();
	}

	private void init() {
		isMain = getIntent().getBooleanExtra("MAiN", false);
		vaccInfo = (VaccineDetailBean) getIntent().getSerializableExtra(
				"vaccineDetailBean");
		hospitalId = getIntent().getStringExtra("hospitalId");
		hospitalName = getIntent().getStringExtra("hospitalName");
		calendar = Calendar.getInstance();
		date = new Date();
		// The first slot request therefore asks for today's date.
		mSelectedDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
		/*
		 * 获取当前日期
		 */
		String currentDate = new SimpleDateFormat("yyyy-M-d").format(date);

		// "yyyy-M-d" has no zero padding, so each part parses straight to year, month and day.
		current_year = Integer.parseInt(currentDate.split("-")[0]);
		current_month = Integer.parseInt(currentDate.split("-")[1]);
		current_day = Integer.parseInt(currentDate.split("-")[2]);
		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday; todayOfWeek shifts it so Monday is "1"
		// and Sunday is "7".
		weekNo = todayOfWeek(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
	}

	private void initFindViews() {
		TextView tv_baby_age = (TextView) findViewById(R.id.tv_baby_age);
		TextView tv_ready_vacc = (TextView) findViewById(R.id.tv_ready_vacc);
		String months = Config.BABY_MONTHS;
		String str = null;
		// Config.BABY_MONTHS "-1" and "0" get fixed texts; any other value is inserted as a month
		// count.
		if ("-1".equals(months)) {
			str = "出生24小时之内";
		} else if ("0".equals(months)) {
			str = "您的宝宝未满月";
		} else {
			str = "您的宝宝已经" + months + "个月了!";
		}
		tv_baby_age.setText(str);
		// vaccInfo comes from the "vaccineDetailBean" extra and must be non-null here.
		tv_ready_vacc.setText(vaccInfo.getName());

		findViewById(R.id.appoinement).setOnClickListener(this);
		tv_ready_vacc.setOnClickListener(this);
		findViewById(R.id.ll_hospital).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.right_img).setOnClickListener(this);
		TextView tv_hospitalName = (TextView) findViewById(R.id.tv_current_hospl);
		tv_hospitalName.setText("当前接种医院：" + hospitalName);
		// Only registers the day click handler; the calendar adapter is set in initTime once slots
		// arrive.
		addGridView(); // 添加日历
		gv_time = (GridViewCustom) findViewById(R.id.gv_time);

	}

	private void initTime() {
		// The calendar is built only on the first response; later responses, caused by tapping a
		// day, only refresh the slot grid.
		if (first_request) {
			first_request = false;
			mOutCallList = new ArrayList<String>();
			Set<String> set = map.keySet();
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				List<HospitalTimesBean> list = map.get(key);
				// A weekday key counts as open only if its slot list has at least one entry.
				if (list != null && list.size() > 0) {
					mOutCallList.add(key);
				}
			}

			calV = new MyCalendarAdapter(this, this.getResources(), jumpMonth,
					current_year, current_month, current_day, mOutCallList);

			gridView.setAdapter(calV);// 设置日历适配器

			topText = (TextView) findViewById(R.id.tv_month);
			addTextToTopTextView(topText);
		}
		updateTimeList();
	}

	private void addGridView() {

		gridView = (GridViewCustom) findViewById(R.id.calendar_gridview);

		// 注册监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 获取选中日期
				TextView tv = (TextView) view.findViewById(R.id.tvtext);
				// Days from neighbouring months carry the tag "false" and are ignored.
				if (tv.getTag(R.id.tag_is_cur_month).equals("false")) {
					// 点击非本月日历则不响应
					return;
				} else {
					// 点击本月日历，获取年月日
					// 显示星期
					int td = (position + 1) % 7;
					weekNo = String.valueOf(td == 0 ? 7 : td);

					int day = Integer.parseInt(tv.getText().toString());
					// The day is padded to two digits so that onClick can parse the string with
					// "yyyy-MM-dd".
					mSelectedDay = calV.getShowYear() + "-"
							+ calV.getShowMonth() + "-" + formatTime(day);
					// 换了日期须重新选择时间
					reseverTime = null;
					// 还原上次选中日期的背景和文字颜色
					if (mLastSelectDay != null) {
						((TextView) mLastSelectDay.findViewById(R.id.tvtext))
								.setBackgroundDrawable(mLastDrawable);
						((TextView) mLastSelectDay.findViewById(R.id.tvtext))
								.setTextColor(mLastColor);
					}

					// && binds tighter than ||, so a day is past if its year is earlier, or the
					// year matches and either the month is earlier or the month matches and the
					// day is below today; with current_day 5 in the shown month, day 3 is past and
					// day 5 is not.
					if (tv.getTag(R.id.tag_is_appoint_ok).equals("true")) {
						// 比较日
						boolean beforeToday = Integer.parseInt(calV.getShowYear()) < current_year || Integer.parseInt(calV.getShowYear()) == current_year
								&& (Integer.parseInt(calV.getShowMonth()) == current_month
										&& current_day > day || Integer
										.parseInt(calV.getShowMonth()) < current_month);

						// The previous highlight has already been restored, so after this return
						// no day is selected.
						if (beforeToday) {
							dayChosen = false;
							MyDialog mDialog = new MyDialog(
									AppoinementActivity.this, "请选择之后的日期");
							mDialog.show();
							return;
						} else {
							// The cell's own background and colour are saved before highlighting
							// so that the next tap can put them back.
							dayChosen = true;
							mLastDrawable = tv.getBackground();
							mLastColor = tv.getTextColors().getDefaultColor();
							mLastSelectDay = (LinearLayout) view;
							tv.setBackgroundResource(R.drawable.appoint_jiezhong);
							tv.setTextColor(Color.WHITE);

						}
					} else {
						// Days without the "true" tag are rejected the same way, leaving nothing
						// selected.
						dayChosen = false;
						MyDialog mDialog = new MyDialog(
								AppoinementActivity.this, "请选择可预约日期");
						mDialog.show();
						return;
					}
					// Requests slots again with the new mSelectedDay; initTime then refreshes the
					// grid for the new weekNo.
					requestHospitalTimes();
				}
			}
		});
	}

	/**
	 * 加载日期的可预约的时间列表
	 */
	protected void updateTimeList() {
		// When weekNo has no entry, the grid is hidden but keeps its old adapter.
		if (map.containsKey(weekNo)) {
			gv_time.setVisibility(View.VISIBLE);
			List<HospitalTimesBean> list = map.get(weekNo);
			adapter = null;// 主要用于更新适配器数据
			adapter = new HospitalTimesAdapter(this, list);
			gv_time.setAdapter(adapter);
		} else {
			gv_time.setVisibility(View.INVISIBLE);
		}

		// The listener reads adapter, so it always uses the list of the latest call.
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				HospitalTimesBean bean = (HospitalTimesBean) adapter.getItem(arg2);
				// A slot can be picked only while resNum is below limitNum: resNum 3 with limit 5
				// gives -2 and is accepted, 5 with 5 gives 0 and the tap is ignored, keeping the
				// earlier choice.
				if (bean.getResNum() - bean.getLimitNum() < 0) {
					TextView tv = (TextView) view.findViewById(R.id.tv_item);
					reseverTime = tv.getText().toString();
					if (lastView != null) {
						((TextView) lastView.findViewById(R.id.tv_item))
								.setTextColor(getResources().getColor(
										R.color.white));
					}
					tv.setTextColor(getResources().getColor(R.color.red));
					lastView = view;
					timeNo = bean.getTimeNo();
				}
			}
		});
	}

	// 将一位数字格式化成两位格式
	private String formatTime(int t) {
		// For example 7 becomes "07" and 12 stays "12".
		return t >= 10 ? ("" + t) : ("0" + t);
	}

	// 将年月显示
	public void addTextToTopTextView(TextView view) {
		// Reads calV, so it may run only after a calendar adapter has been set.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appoinement:
			// The arrows set mSelectedDay to "", so a month change without a new tap is caught
			// here.
			if ("".equals(mSelectedDay) || mSelectedDay == null) {
				ToolsUtils.showDialog(this, "请选择预约日期");
				return;
			}
			if (dayChosen) {
				if (reseverTime == null) {
					ToolsUtils.showDialog(this, "请选择预约时间");
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date nowdate = new Date();// 当前客户端时间
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The part of the slot text before the first "-" must be HH:mm for ":00" to
					// complete the pattern; "08:30-09:00" yields "08:30:00".
					Date date = format.parse(mSelectedDay + " "
							+ reseverTime.split("-")[0] + ":00");
					// 1000 * 60 * 60 * 2 is 7,200,000 ms, which fits in an int; any slot starting
					// less than two hours from now, including past ones, is refused.
					boolean withinTwoHours = date.getTime() - nowdate.getTime() < 1000 * 60 * 60 * 2;
					if (withinTwoHours) {
						showToast("预约时间提前2个小时以上");
						return;
					}
					dialog = ToolsUtils.showProgressDialog(this);
					Date date2 = sdf.parse(mSelectedDay);
					calendar.setTime(date2);
					// DAY_OF_WEEK 1 to 7 minus one gives indexes 0 to 6 into dayNames.
					int i = calendar.get(Calendar.DAY_OF_WEEK);
					i = i - 1;
					if (i < 0) {
						i = 0;
					}
					params.put("reseverWeek", dayNames[i]);
				} catch (ParseException e) {
					showToast("日期格式化错误");
					e.printStackTrace();
					return;
				}
				params.put("babyId", Config.BABYID);
				// The doctor id is always sent as "1".
				params.put("doctorId", "1");
				params.put("vaccineId", vaccInfo.getVaccineid());
				params.put("hospitalId", hospitalId);
				params.put("reseverDate", mSelectedDay);
				params.put("reseverTime", reseverTime);
				params.put("timeNo", timeNo);
				params.put("weekNo", weekNo);
				// Status "0" means the booking succeeded: the server message is shown,
				// MainActivity opens and this screen finishes; any other status only shows the
				// message.
				KeJRequerst
						.getInstance(this)
						.getPostRequence(
								"http://203.0.113.10/app/front/reserve/reserving.html",
								params, new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										dialog.dismiss();
										JSONObject object;
										try {
											object = new JSONObject(arg0);
											String status = object
													.getString("status");
											String msg = object
													.getString("msg");
											if ("0".equals(status)) {
												showToast(msg);
												startActivity(new Intent(
														AppoinementActivity.this,
														MainActivity.class));
												finish();
											} else {
												showToast(msg);
											}
										} catch (JSONException e) {
											showToast("预约失败，请稍后重试。");
											e.printStackTrace();
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										dialog.dismiss();
										showToast("预约失败，请稍后重试。");
									}
								});
			} else {
				ToolsUtils.showDialog(this, "请选择预约日期");
			}
			break;
		case R.id.tv_ready_vacc:
			// Passes the vaccine details on under "vacc_item".
			Intent intent = new Intent(this, AppointDetailFragment.class);
			intent.putExtra("vacc_item", vaccInfo);
			startActivity(intent);
			break;
		case R.id.ll_hospital:
			Intent intent1 = new Intent(this, AroundHospitalFragment.class);
			intent1.putExtra("isFromAppoinementActivity", true);
			// Request code 100 is handled in onActivityResult.
			startActivityForResult(intent1, 100);
			break;
		case R.id.left_img:
			mSelectedDay = "";
			// 点击左右时候
			dayChosen = false;
			jumpMonth--; // 上移一个月

			// The adapter is rebuilt with the new month offset and the same set of open weekdays.
			calV = new MyCalendarAdapter(this, this.getResources(), jumpMonth,
					current_year, current_month, current_day, mOutCallList);
			gridView.setAdapter(calV);
			gvFlag++;
			addTextToTopTextView(topText);
			break;
		case R.id.right_img:
			mSelectedDay = "";
			dayChosen = false;
			jumpMonth++; // 下移一个月
			calV = new MyCalendarAdapter(this, this.getResources(), jumpMonth,
					current_year, current_month, current_day, mOutCallList);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// When the hospital picker returns 101, this screen returns 101 as well and closes,
			// passing the result up.
			if (resultCode == 101) {
				setResult(101);
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void requestHospitalTimes() {
		// Until the response arrives, map is empty, so updateTimeList would hide the slot grid.
		map = new HashMap<String, List<HospitalTimesBean>>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", hospitalId);
		params.put("reseverDate", mSelectedDay);
		KeJRequerst
				.getInstance(this)
				.getPostRequence(
						"http://203.0.113.10/app/front/worktimes/getHospitalTimes.html",
						params, new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								dialog.dismiss();
								try {
									JSONObject obj = new JSONObject(arg0);
									String status = obj.getString("status");
									String msg = obj.getString("msg");
									if ("0".equals(status)) {
										findViewById(R.id.appoinement)
												.setVisibility(View.VISIBLE);
										findViewById(R.id.widget_calender)
												.setVisibility(View.VISIBLE);

										// The response holds slot arrays under keys "1" to "7";
										// each becomes a bean list under the same key, and a
										// missing key throws JSONException, caught below, leaving
										// map partly filled.
										for (int i = 1; i < 8; i++) {
											List<HospitalTimesBean> timeList = new ArrayList<HospitalTimesBean>();
											JSONArray array = obj.getJSONArray(""
													+ i);
											for (int j = 0; j < array.length(); j++) {
												JSONObject item = array
														.getJSONObject(j);
												HospitalTimesBean bean = new HospitalTimesBean();
												bean.setTimeNo(item
														.getString("timeNo"));
												bean.setTimeTxt(item
														.getString("timeTxt"));
												bean.setResNum(item
														.getInt("resNum"));
												bean.setLimitNum(item
														.getInt("limitNum"));
												timeList.add(bean);
											}
											map.put(i + "", timeList);
										}

										if (!"0".equals(status)) {
											showToast(msg);
											return;
										} else {
											// Runs only after all seven keys have been stored.
											initTime();
										}
									} else {
										showToast(msg);
									}
								} catch (JSONException e) {
									showToast("获取医院时间失败。");
									e.printStackTrace();
								}

							}
						}, new Response.ErrorListener() {

							// A network failure closes the whole screen.
							@Override
							public void onErrorResponse(VolleyError arg0) {
								dialog.dismiss();
								showToast("获取医院时间失败。");
								finish();
							}
						});

	}

	/**
	 * Converts Calendar weekday numbers to Monday-first keys: "1" (Sunday) becomes "7", "2"
	 * becomes "1", and so on to "7" becoming "6"; any other input returns "".
	 */
	private String todayOfWeek(String mWay) {
		String temp = "";
		if ("1".equals(mWay)) {
			temp = "7";
		} else if ("2".equals(mWay)) {
			temp = "1";
		} else if ("3".equals(mWay)) {
			temp = "2";
		} else if ("4".equals(mWay)) {
			temp = "3";
		} else if ("5".equals(mWay)) {
			temp = "4";
		} else if ("6".equals(mWay)) {
			temp = "5";
		} else if ("7".equals(mWay)) {
			temp = "6";
		}
		return temp;
	}

}
