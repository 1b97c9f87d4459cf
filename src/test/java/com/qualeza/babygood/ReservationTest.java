/*
 * Tests the reservation screen end to end under Robolectric. Each test creates a baby through
 * inherited helpers, opens the vaccination plan, clicks row 5's reserve button and opens the
 * screen with the intent that click started. The fields hold the plan, that intent, the screen and
 * its two grids, so later helpers and result hand-offs reuse them; openFromPlan must therefore run
 * before any other helper. Checks read the widgets, dialogs and toasts, and the server's own
 * records.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.AroundHospitalFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.activity.AppoinementActivity;
import com.qualeza.babygood.activity.VaccinationActivity;

public class ReservationTest extends BabyTestBase {

	/**
	 * Kept so the screen's result can later be handed back to the plan, which then reloads its
	 * list.
	 */
	private VaccinationActivity plan;
	/**
	 * The intent the plan started: openScreen reopens from it, and it is the request intent when
	 * the screen's result goes back to the plan.
	 */
	private Intent go;
	private AppoinementActivity screen;
	private GridView calendar, times;

	/** The plan's "预约" on Hib (row 5) opens the screen, as a user does. */
	private void openFromPlan() {
		plan = open(VaccinationActivity.class, new Intent());
		ListView list = (ListView) plan.findViewById(R.id.vaccination_listview);
		waitRows(list, 16);
		row(list, 5).findViewById(R.id.now_reserve).performClick();
		go = nextStarted(plan);
		openScreen();
	}

	private void openScreen() {
		screen = open(AppoinementActivity.class, go);
		calendar = (GridView) screen.findViewById(R.id.calendar_gridview);
		times = (GridView) screen.findViewById(R.id.gv_time);
		// The calendar adapter is set only after loading, so no grid cell is read before then.
		waitUntil(() -> calendar.getAdapter() != null);
	}

	/**
	 * Index in a 42-cell grid whose columns run Monday to Sunday: the month's first weekday
	 * (Monday 1) minus one, plus the day minus one. If the 1st is a Wednesday, the offset is 2 and
	 * the 10th lands at 11, which is row 1, column 4 (Friday).
	 */
	private static int cell(LocalDate d) {
		return d.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + d.getDayOfMonth() - 1;
	}

	private void tapDay(LocalDate d) {
		final Adapter before = times.getAdapter();
		tap(calendar, cell(d));
		// Waiting for a different adapter object, not merely a non-null one, makes sure the slots
		// shown belong to the tapped day.
		waitUntil(() -> times.getAdapter() != before);
	}

	private void submit() {
		screen.findViewById(R.id.appoinement).performClick();
	}

	/**
	 * Walks all 42 cells: only cells from offset to offset plus the month's length count as this
	 * month, and they show their day number. Tags hold "true" or "false" as strings.
	 */
	private void checkMonth(LocalDate first, String... slotDays) {
		assertEquals(String.format("%d年%02d月\t", first.getYear(), first.getMonthValue()), text(screen, R.id.tv_month));
		int offset = cell(first);
		for (int i = 0; i < 42; i++) {
			TextView tv = (TextView) row(calendar, i).findViewById(R.id.tvtext);
			boolean cur = i >= offset && i < offset + first.lengthOfMonth();
			assertEquals(String.valueOf(cur), tv.getTag(R.id.tag_is_cur_month));
			// Column i % 7 plus one gives the weekday, Monday 1 to Sunday 7, matched against
			// slotDays; cells outside the month are never marked bookable.
			assertEquals(String.valueOf(cur && Arrays.asList(slotDays).contains("" + (i % 7 + 1))),
					tv.getTag(R.id.tag_is_appoint_ok));
			if (cur) {
				assertEquals(String.valueOf(i - offset + 1), tv.getText().toString());
			}
		}
	}

	@Test
	public void reservesAFreeSlotOnADayWithSlots() throws Exception {
		newBaby(2, "1");
		openFromPlan();
		assertEquals("您的宝宝已经2个月了!", text(screen, R.id.tv_baby_age));
		assertEquals("Hib疫苗第1剂", text(screen, R.id.tv_ready_vacc));
		assertEquals("当前接种医院：" + HOSPITAL1, text(screen, R.id.tv_current_hospl));
		// next() is strictly after today, so this is never today; if it falls in the next month,
		// the calendar is moved forward first.
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		if (monday.getMonthValue() != LocalDate.now().getMonthValue()) {
			screen.findViewById(R.id.right_img).performClick();
		}
		tapDay(monday);
		assertEquals(5, times.getAdapter().getCount());
		assertEquals("14:30-16:00", text(row(times, 4), R.id.tv_item));
		assertEquals(Color.LTGRAY, ((ColorDrawable) row(times, 4).findViewById(R.id.tv_item).getBackground()).getColor());
		// The last slot is grey, and tapping it selects nothing, so the submit below is refused.
		tap(times, 4);
		submit();
		assertEquals("请选择预约时间", dialogText(android.R.id.message));
		tap(times, 0);
		// Tapping the day again reloads the slots and drops the time chosen just before, so this
		// submit is refused too.
		tapDay(monday);
		submit();
		assertEquals("请选择预约时间", dialogText(android.R.id.message));
		tap(times, 0);
		submit();
		waitUntil(screen::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// The booking must reach the server with the tapped Monday as its date.
		assertEquals(monday.toString(), post("/front/reserve/getReserveList.html", "babyId", Config.BABYID)
				.getJSONArray("reserveList").getJSONObject(0).getString("reseverdate"));
	}

	@Test
	public void calendarMarksWeekdaysWithSlotsAndRefusesOtherDays() throws Exception {
		newBaby(2, "3");
		openFromPlan();
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		// For this hospital, weekdays 2, 4 and 6 (Tuesday, Thursday, Saturday) are bookable.
		checkMonth(first, "2", "4", "6");
		submit();
		assertEquals("请选择预约日期", dialogText(android.R.id.message));
		// Taps the month's first Monday: with offset 0 that is cell 0; with a Thursday 1st the
		// offset is 3 and 3 + 4 = 7, the Monday the 5th.
		tap(calendar, cell(first) + (7 - cell(first)) % 7);
		assertEquals("请选择可预约日期", dialogText(R.id.tips));

		screen.findViewById(R.id.right_img).performClick();
		checkMonth(first.plusMonths(1), "2", "4", "6");
		// Reopening shows the current month again, so the month moved to is not kept.
		openScreen();
		checkMonth(first, "2", "4", "6");
		screen.findViewById(R.id.left_img).performClick();
		LocalDate last = first.minusMonths(1);
		checkMonth(last, "2", "4", "6");
		// A Tuesday is a bookable weekday, but last month's is in the past and is refused for that
		// reason.
		tap(calendar, cell(last.with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY))));
		assertEquals("请选择之后的日期", dialogText(R.id.tips));
		submit();
		// Neither refused tap chose a date.
		assertEquals("请选择预约日期", dialogText(android.R.id.message));
	}

	@Test
	public void refusesASlotLessThanTwoHoursAhead() throws Exception {
		newBaby(2, "1");
		TimeZone saved = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		LocalDate day = workday(Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).toLocalDate(), 0);
		try {
			// a clock on which it is noon of a day whose 08:00 slot has begun
			TimeZone.setDefault(new SimpleTimeZone((int) (day.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) * 1000 - now), "noon"));
			openFromPlan();
			tapDay(day);
			tap(times, 0);
			submit();
			assertEquals("预约时间提前2个小时以上", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		} finally {
			// Restored even on failure, so later tests see the real zone.
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void changingTheHospitalRebindsTheBabyAndReloadsThePlan() throws Exception {
		newBaby(2, "1");
		openFromPlan();
		screen.findViewById(R.id.ll_hospital).performClick();
		Intent pick = nextStarted(screen);
		// The extra lets the picker tell it was opened from the reservation screen.
		assertTrue(pick.getBooleanExtra("isFromAppoinementActivity", false));
		AroundHospitalFragment hospitals = open(AroundHospitalFragment.class, pick);
		ListView list = (ListView) hospitals.findViewById(R.id.activity_parenting_news_list_listView);
		waitRows(list, 4);
		tap(list, 1);
		waitUntil(hospitals::isFinishing);
		// Choosing row 1 saves hospital "2" on the server before any result is handed back.
		assertEquals("2", post("/front/baby/getBabyInfo.html", "babyId", Config.BABYID).getJSONObject("baby")
				.getString("selecthospitalid"));
		// Robolectric does not deliver results by itself, so the picker's result is passed to the
		// screen, which then closes.
		shadowOf(screen).receiveResult(pick, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
		assertTrue(screen.isFinishing());
		ListView planList = (ListView) plan.findViewById(R.id.vaccination_listview);
		final Adapter before = planList.getAdapter();
		// The plan reloads after the screen's result code alone; the data is null.
		shadowOf(plan).receiveResult(go, shadowOf(screen).getResultCode(), null);
		waitUntil(() -> planList.getAdapter() != before);
		row(planList, 5).findViewById(R.id.now_reserve).performClick();
		Intent again = nextStarted(plan);
		// Reserving again now carries the newly chosen hospital.
		assertEquals("2", again.getStringExtra("hospitalId"));
		assertEquals("闸北区妇幼保健院", again.getStringExtra("hospitalName"));
	}
}
