/*
 * Shows a month calendar for choosing a new appointment day and, once a valid day is chosen, opens
 * the doctor schedule screen. onCreate parses today's year, month and day and turns the fixed date
 * strings into SchemaData entries; both feed every MyCalendarAdapter built here. The left and
 * right arrows shift the month offset, rebuild the adapter and redraw the header. A tap on a grid
 * cell checks the day, records it in mSelectedDay and highlights it, after first restoring the
 * previous highlight. The appoint button proceeds only when mSelectedDay is set.
 */
package com.qualeza.babygood.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeza.babygood.Fragment.DoctorScheduleFragment;
import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.SchemaData;
import com.qualeza.babygood.calendar.MyCalendarAdapter;
import com.qualeza.babygood.utils.MyDialog;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.GridViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 改约
 * 
 */
public class AboutChangeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Text color, background and cell of the last highlighted day, kept so the next tap can
	 * restore that cell's original look.
	 */
	private int mLastColor;
	private Drawable mLastDrawable;
	private LinearLayout mLastSelectDay;
	private String mSelectedDay;

	/**
	 * Static, so the month offset outlives this activity instance, and a reopened screen starts
	 * from the last shown month rather than the current one.
	 */
	private static int jumpMonth = 0; // 每次点击左右箭头，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 年份偏移,默认为0(即当前年)

	private MyCalendarAdapter calV = null;
	private GridViewCustom gridView = null;
	private TextView topText = null;

	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";

	int gvFlag = 0;

	private String dateStrings[] = { "2015-08-12", "2015-08-10", "2015-08-11", "2015-08-17", "2015-08-16",
			"2015-08-18", "2015-08-19", "2015-08-20", "2015-08-24", "2015-08-25", "2015-08-26", "2015-08-27",
			"2015-08-28" };
	private ArrayList<SchemaData> mOutCallList = new ArrayList<SchemaData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutchange);
		setTitle("改约");
		setButtonBack(this);

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");// 设置日期格式
		currentDate = sdf.format(date); // 当期日期
		// Splitting on "-" yields year, month and day in that order; they are parsed to ints for
		// the adapter and for the past-date check.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		for (int i = 0; i < dateStrings.length; i++) {
			SchemaData item = new SchemaData();
			item.setDate(dateStrings[i]);
			mOutCallList.add(item);
		}

		calV = new MyCalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, mOutCallList);
		addGridView();
		gridView.setAdapter(calV);
		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText);

		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.right_img).setOnClickListener(this);

		Button appointmentButton = (Button) findViewById(R.id.appoinement);
		appointmentButton.setOnClickListener(this);
	}

	/**
	 * 获取GridView控件并设置点击监听
	 * */
	private void addGridView() {
		gridView = (GridViewCustom) findViewById(R.id.calendar_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击任一天
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				TextView tv = (TextView) view.findViewById(R.id.tvtext);
				// The cell text is the day number, so each cell must show a plain integer for
				// parseInt to succeed.
				int chosenDay = Integer.parseInt(tv.getText().toString());
				// Taps on days that belong to a neighbouring month are ignored before any
				// selection state changes.
				if (tv.getTag(R.id.tag_is_cur_month).equals("false")) {
					return;
				} else if (tv.getTag(R.id.tag_is_cur_month).equals("true")) {
					// Only the day is padded with formatTime; the month is appended as the adapter
					// returns it.
					mSelectedDay = calV.getShowYear() + "-" + calV.getShowMonth() + "-"
							+ formatTime(chosenDay);
				}
				// The previous highlight is undone before the new tap is checked, so a rejected
				// tap also clears the old visual selection while mSelectedDay becomes null.
				if (mLastSelectDay != null) {
					((TextView) mLastSelectDay.findViewById(R.id.tvtext)).setBackgroundDrawable(mLastDrawable);
					((TextView) mLastSelectDay.findViewById(R.id.tvtext)).setTextColor(mLastColor);
				}
				if (tv.getTag(R.id.tag_is_appoint_ok).equals("true")) {

					// The whole date is compared with today's; a rejected day is not kept.
					if (Integer.parseInt(mSelectedDay.replace("-", "")) < year_c * 10000 + month_c * 100 + day_c) {
						mSelectedDay = null;
						MyDialog mDialog = new MyDialog(AboutChangeActivity.this, "请选择之后的日期");
						mDialog.show();
					} else {
						// The cell's current background and text color are saved before it is
						// painted, so the next tap can put them back.
						mLastDrawable = tv.getBackground();
						LinearLayout ll = (LinearLayout) view;
						mLastSelectDay = ll;
						mLastColor = ((TextView) ll.findViewById(R.id.tvtext)).getTextColors()
								.getDefaultColor();
						((TextView) view.findViewById(R.id.tvtext)).setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.appoint_jiezhong));
						((TextView) view.findViewById(R.id.tvtext)).setTextColor(Color.WHITE);
					}
				} else {
					mSelectedDay = null;
					MyDialog mDialog = new MyDialog(AboutChangeActivity.this, "请选择可预约日期");
					mDialog.show();
				}
			}

		});
	}

	/**
	 * Pads a day number to two digits: 7 gives "07", and 12 gives "12".
	 */
	private String formatTime(int t) {
		String addString = "";
		if (t >= 10) {
			addString = t + "";
		} else {
			addString = "0" + t;
		}
		return addString;
	}

	/**
	 * 填充头部年月文字
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {

		// The header shows the year and month of the adapter currently displayed, each followed by
		// its label character, then a tab.
		StringBuffer textDate = new StringBuffer();

		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");

		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appoinement:
			// mSelectedDay stays null until an appointable day from today on is tapped in the shown
			// month. It is kept across month changes.
			if ("".equals(mSelectedDay) || mSelectedDay == null) {
				ToolsUtils.showDialog(this, "请选择预约日期");
			} else {
				startActivity(new Intent(this, DoctorScheduleFragment.class));
			}
			break;
		case R.id.left_img:
			// Called again on each arrow tap; it fetches the same grid view and replaces its item
			// click listener.
			addGridView(); // 重新设置gridView
			jumpMonth--; // 上一个月

			// Each navigation builds a fresh adapter from the new offset together with the
			// unchanged today values and date list, so the grid never keeps the previous month's
			// cells.
			calV = new MyCalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c,
					mOutCallList);
			gridView.setAdapter(calV);
			// Counts arrow taps in either direction.
			gvFlag++;
			addTextToTopTextView(topText);
			break;
		case R.id.right_img:
			addGridView(); // 重新设置gridView
			jumpMonth++; // 下一个月
			calV = new MyCalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c,
					mOutCallList);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			break;
		default:
			break;
		}
	}

}
