/*
 * Tests the vaccination plan list: the baby's header, each row's status label, colour and button,
 * and which screen each click or tap opens with what extras. Data is set up on the server through
 * inherited helpers (newBaby, record, reserve) before the plan is opened; one part swaps in a
 * canned server answer to reach a status the real data does not give.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;

import com.qualeza.babygood.Fragment.AddVaccActivity;
import com.qualeza.babygood.Fragment.AppointDetailFragment;
import com.qualeza.babygood.Fragment.BabyInformationFragment;
import com.qualeza.babygood.Fragment.FeedBackFragment;
import com.qualeza.babygood.activity.AppoinementActivity;
import com.qualeza.babygood.activity.VaccinationActivity;
import com.qualeza.babygood.bean.VaccineDetailBean;

public class VaccinationPlanTest extends BabyTestBase {

	private VaccinationActivity plan;
	private ListView list;

	/**
	 * Sixteen rows are what this server data gives for a new baby; waiting for them makes sure
	 * loading has finished.
	 */
	private void openPlan() {
		plan = open(VaccinationActivity.class, new Intent());
		list = (ListView) plan.findViewById(R.id.vaccination_listview);
		waitRows(list, 16);
	}

	private Intent click(int row, int id) {
		row(list, row).findViewById(id).performClick();
		return nextStarted(plan);
	}

	/** A finger's tap on the list's row, delivered as the framework delivers it. */
	private void touch(int position) {
		// Children are indexed from the first visible row, not from the adapter position.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// The list handles a tap through posted work, so the looper runs on for a second before
		// anything is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void planShowsTheBabyAndOpensEachVaccinesScreens() throws Exception {
		String babyId = newBaby(2, "1");
		record("乙肝疫苗第1剂", "2016-01-01", "", "");
		openPlan();
		assertEquals("小明", text(plan, R.id.name));
		assertEquals("2月龄", text(plan, R.id.baby_age));
		assertEquals(R.drawable.boy_head, resId(((ImageView) plan.findViewById(R.id.iv_head)).getDrawable()));
		assertEquals("Hib疫苗第1剂(10μg/0.5ml)", text(row(list, 5), R.id.tv_vacc));

		plan.findViewById(R.id.info).performClick();
		Intent info = nextStarted(plan);
		assertEquals(BabyInformationFragment.class.getName(), info.getComponent().getClassName());
		assertEquals(babyId, info.getStringExtra("babyid"));
		Intent detail = click(5, R.id.tv_vacc);
		assertEquals(AppointDetailFragment.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", ((VaccineDetailBean) detail.getSerializableExtra("vacc_item")).getVaccineid());
		// Both a due row and an overdue row open the reservation screen with the baby's hospital
		// and request code 100.
		for (int row : new int[] { 5, 2 }) {
			Intent reserve = click(row, R.id.now_reserve);
			assertEquals(AppoinementActivity.class.getName(), reserve.getComponent().getClassName());
			assertEquals("1", reserve.getStringExtra("hospitalId"));
			assertEquals(HOSPITAL1, reserve.getStringExtra("hospitalName"));
			assertEquals(100, shadowOf(plan).getNextStartedActivityForResult().requestCode);
		}
		Intent feedback = click(1, R.id.now_reserve);
		assertEquals(FeedBackFragment.class.getName(), feedback.getComponent().getClassName());
		assertEquals("1", feedback.getStringExtra("vaccineId"));

		touch(0);
		// Touching row 0 starts nothing, while row 2 opens the add-record screen.
		assertNull(nextStarted(plan));
		touch(2);
		Intent add = nextStarted(plan);
		assertEquals(AddVaccActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("卡介苗第1剂", add.getStringExtra("vaccine"));
		// The record is saved on the server first, so the reload triggered by result 101 shows row
		// 2 as done.
		record("卡介苗第1剂", "", "", "");
		shadowOf(plan).receiveResult(add, 101, null);
		waitUntil(() -> "已接种".equals(text(row(list, 2), R.id.status)));
	}

	@Test
	public void eachStatusHasItsLabelColourAndButton() throws Exception {
		newBaby(2, "1");
		record("乙肝疫苗第1剂", "2016-01-01", "", "");
		// Reserving vaccine 4 on a workday ahead turns row 4 into a booked row with no button.
		reserve("4", workday(LocalDate.now(), 1));
		openPlan();
		// Each entry is the row, its expected label, and its button text, or null where the button
		// must be gone; colours are the matching expected text colours.
		String[][] rows = { { "1", "已接种", "反馈" }, { "2", "应已接种", "补种" }, { "4", "已预约", null },
				{ "5", "应预约", "预约" }, { "6", "未接种", null } };
		int[] colours = { R.color.yellow, R.color.yellow, R.color.green, R.color.yellow, R.color.red };
		for (int i = 0; i < rows.length; i++) {
			View row = row(list, Integer.parseInt(rows[i][0]));
			TextView status = (TextView) row.findViewById(R.id.status);
			TextView button = (TextView) row.findViewById(R.id.now_reserve);
			assertEquals(rows[i][1], status.getText().toString());
			assertEquals(color(colours[i]), status.getCurrentTextColor());
			assertEquals(rows[i][2] == null ? View.GONE : View.VISIBLE, button.getVisibility());
			if (rows[i][2] != null) {
				assertEquals(rows[i][2], button.getText().toString());
			}
		}
		assertEquals("出生24小时内", text(row(list, 1), R.id.tv_month_age));
		assertEquals("2个月龄", text(row(list, 5), R.id.tv_month_age));
		assertEquals(R.drawable.icon_free, resId(((ImageView) row(list, 1).findViewById(R.id.iv_price)).getDrawable()));
		assertEquals(R.drawable.icon_pay, resId(((ImageView) row(list, 5).findViewById(R.id.iv_price)).getDrawable()));
		tap(list, 1);
		tap(list, 5);
		// Tapping a done row or a due row starts nothing.
		assertEquals(null, nextStarted(plan));

		// another status: the baby's age in months against the vaccine's
		try (AutoCloseable server = answering("{\"status\":\"0\",\"monthCount\":\"10\",\"vaccineList\":["
				+ "{\"name\":\"甲\",\"months\":\"6\",\"status\":\"6\"},{\"name\":\"乙\",\"months\":\"12\",\"status\":\"6\"}]}")) {
			plan = open(VaccinationActivity.class, new Intent());
			list = (ListView) plan.findViewById(R.id.vaccination_listview);
			// Three rows for two vaccines: row 1 holds the first vaccine.
			waitRows(list, 3);
		}
		// Both vaccines carry status "6", shown as not vaccinated for the real data above; here a
		// month value below the baby's 10 shows as bookable and one above shows as overdue.
		assertEquals("可预约", text(row(list, 1), R.id.status));
		assertEquals("预约", text(row(list, 1), R.id.now_reserve));
		assertEquals("应已接种", text(row(list, 2), R.id.status));
		assertEquals("补种", text(row(list, 2), R.id.now_reserve));
	}

	@Test
	public void ageTextOfNewbornAndFirstMonth() throws Exception {
		// An age of -1 and an age of 0 give two different headers, each set up as a fresh baby
		// before the plan is reopened.
		newBaby(-1, "1");
		openPlan();
		assertEquals("出生24小时之内", text(plan, R.id.baby_age));
		newBaby(0, "1");
		openPlan();
		assertEquals("未满月", text(plan, R.id.baby_age));
	}
}
