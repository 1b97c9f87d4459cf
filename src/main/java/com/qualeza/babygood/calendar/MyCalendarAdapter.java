/*
 * Month grid adapter for a GridView of 42 cells (6 rows of 7, Monday first). initMonth fills each
 * cell's day number and whether it belongs to the shown month. The two constructors then mark
 * bookable cells, one by exact date strings and one by weekday. getView colors each cell and tags
 * it with both flags as "true" or "false" strings for the click handler.
 */
package com.qualeza.babygood.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.bean.SchemaData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 月历适配器: 6 行 7 列, 每周从星期一开始。
 * 每个格子的 tvtext 带两个标签: R.id.tag_is_cur_month (是否本月) 和
 * R.id.tag_is_appoint_ok (是否可预约), 值为 "true" 或 "false"。
 */
public class MyCalendarAdapter extends BaseAdapter {

	private Context context;
	private int showYear;
	private int showMonth;
	/**
	 * All three arrays use cell index row * 7 + column, where column 0 is Monday.
	 */
	private int[] days = new int[42];
	private boolean[] curMonth = new boolean[42];
	private boolean[] appointOk = new boolean[42];

	/**
	 * 改约: list 中日期 (yyyy-MM-dd) 对应的日子可预约
	 */
	public MyCalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, ArrayList<SchemaData> list) {
		this.context = context;
		// Month and year offsets are added before normalizing, so values past 12 or below 1 are
		// allowed.
		initMonth(year_c + jumpYear, month_c + jumpMonth);
		for (int i = 0; i < 42; i++) {
			if (curMonth[i]) {
				// Builds a zero-padded key, such as year-03-07, and compares it with equals. Dates
				// in the list must use the same padding, or they never match.
				String date = getShowYear() + "-" + getShowMonth() + "-" + (days[i] < 10 ? "0" + days[i] : "" + days[i]);
				for (SchemaData item : list) {
					if (date.equals(item.getDate())) {
						appointOk[i] = true;
					}
				}
			}
		}
	}

	/**
	 * 预约: list 中是有门诊时间的星期 ("1" 星期一 .. "7" 星期日)
	 */
	public MyCalendarAdapter(Context context, Resources rs, int jumpMonth, int year_c, int month_c, int day_c,
			ArrayList<String> list) {
		this.context = context;
		initMonth(year_c, month_c + jumpMonth);
		for (int i = 0; i < 42; i++) {
			// Column i % 7 maps to "1" for Monday up to "7" for Sunday. For example, cell 13 is 13
			// % 7 = 6, which gives "7". Cells outside the month are never marked.
			if (curMonth[i] && list.contains(String.valueOf(i % 7 + 1))) {
				appointOk[i] = true;
			}
		}
	}

	private void initMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar is lenient by default, so month 13 of year Y becomes January of Y+1. showYear
		// and showMonth are read back after this normalization.
		calendar.set(year, month - 1, 1);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		// 本月 1 号之前的空位数, 星期一为 0
		int first = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Steps back from day 1, so no day clamping happens. This gives the previous month's
		// length for the leading cells.
		calendar.add(Calendar.MONTH, -1);
		int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: a month that starts on Wednesday has first = (4 + 5) % 7 = 2. If the previous
		// month had 30 days, cells 0 and 1 show 29 and 30, and cell 2 shows 1. Trailing cells
		// start again at 1.
		for (int i = 0; i < 42; i++) {
			if (i < first) {
				days[i] = daysOfLastMonth - first + i + 1;
			} else if (i < first + daysOfMonth) {
				days[i] = i - first + 1;
				curMonth[i] = true;
			} else {
				days[i] = i - first - daysOfMonth + 1;
			}
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return showMonth < 10 ? "0" + showMonth : String.valueOf(showMonth);
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
		tv.setText(String.valueOf(days[position]));
		tv.setTag(R.id.tag_is_cur_month, curMonth[position] ? "true" : "false");
		tv.setTag(R.id.tag_is_appoint_ok, appointOk[position] ? "true" : "false");
		// Clears any background a recycled cell kept, before the text color is chosen.
		tv.setBackgroundDrawable(null);
		if (!curMonth[position]) {
			tv.setTextColor(Color.LTGRAY);
		} else if (appointOk[position]) {
			tv.setTextColor(Color.BLUE);
		} else {
			tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
