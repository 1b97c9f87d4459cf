/*
 * Checks the appointment screens against the stub backend: the list in MainActivity, the
 * booked-appointment screen with cancel and expiry, the queue screen, vaccine details, and error
 * or offline replies. Each test creates a baby and reservations through BabyTestBase helpers,
 * opens screens and waits for stub replies before asserting. Tests that call clock with a day
 * count reset it to 0 in finally, so a failed assertion does not carry the offset into later
 * tests.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.AppointDetailFragment;
import com.qualeza.babygood.Fragment.AppointOrderFragment;
import com.qualeza.babygood.Fragment.AppointmentFragment;
import com.qualeza.babygood.Fragment.FeedBackFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.activity.VaccinationActivity;

public class AppointmentsTest extends BabyTestBase {

	/**
	 * Whole days from today to d, negative for a past day; tomorrow gives 1.
	 */
	private static long daysTo(LocalDate d) {
		return ChronoUnit.DAYS.between(LocalDate.now(), d);
	}

	private static <T extends Activity> T openOrder(Class<T> type, String orderId) {
		T screen = open(type, new Intent().putExtra("orderid", orderId));
		// && binds tighter than ||: the wait ends when the place text is filled, or when an
		// AlertDialog is the latest dialog and is showing.
		waitUntil(() -> text(screen, R.id.tv_place_text).length() > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	private static int count() throws Exception {
		// Counts the baby's reservations as the stub holds them, to confirm a cancel or expiry
		// removed one.
		return post("/front/reserve/getReserveList.html", "babyId", Config.BABYID).getJSONArray("reserveList").length();
	}

	@Test
	public void myAppointmentsShowEachByStatusAndOpenItsScreen() throws Exception {
		newBaby(2, "1");
		LocalDate d1 = workday(LocalDate.now(), 1), d2 = workday(d1, 1);
		// Three reservations: vaccine 5 on d2, vaccines 3 and 4 on d1, with a record of the
		// vaccine 3 dose on d1.
		String hib = reserve("5", d2);
		reserve("3", d1);
		record("乙肝疫苗第2剂", d1.toString(), "", "");
		String polio = reserve("4", d1);
		// The clock gets the day count to d1 before the list is opened.
		clock(daysTo(d1));
		try {
			MainActivity main = open(MainActivity.class, new Intent());
			tap((ListView) main.findViewById(R.id.menuList), 1);
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) main.findViewById(R.id.listview);
			waitRows(list, 3);
			// Expected rows in order, later day first: status, its colour and icon, vaccine, dose
			// and day.
			Object[][] rows = { { "预约成功", R.color.yellow, R.drawable.activity_inoculation_file_yellow, "Hib疫苗第1剂", "10μg/0.5ml", d2 },
					{ "已取号", R.color.purple, R.drawable.activity_inoculation_file_purple, "脊灰疫苗第1剂", "0.5ml", d1 },
					{ "已接种", R.color.green, R.drawable.activity_inoculation_file_green, "乙肝疫苗第2剂", "10μg/0.5ml", d1 } };
			for (int i = 0; i < 3; i++) {
				View row = row(list, i);
				assertEquals(rows[i][0], text(row, R.id.tv_status));
				assertEquals(color((Integer) rows[i][1]), ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
				assertEquals(rows[i][2], resId(row.findViewById(R.id.iv_msg).getBackground()));
				assertEquals(HOSPITAL1, text(row, R.id.tv_hospital));
				assertEquals(rows[i][3], text(row, R.id.tv_vacc));
				assertEquals(rows[i][4], text(row, R.id.tv_vacc_nd));
				// LocalDate prints as yyyy-MM-dd, followed by three spaces and the fixed slot.
				assertEquals(rows[i][5] + "   08:00-09:00", text(row, R.id.tv_reserve));
			}
			// Each status opens its own screen: booked, number taken and vaccinated map to these
			// three classes in turn.
			Class<?>[] screens = { AppointmentFragment.class, AppointOrderFragment.class, FeedBackFragment.class };
			Intent[] started = new Intent[3];
			for (int i = 0; i < 3; i++) {
				tap(list, i);
				started[i] = nextStarted(main);
				assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
			}
			assertEquals(hib, started[0].getStringExtra("orderid"));
			assertEquals(polio, started[1].getStringExtra("orderid"));
			// The vaccinated row passes the vaccine id instead of an order id.
			assertEquals("3", started[2].getStringExtra("vaccineId"));

			// Cancelled on the stub as another client would, then result code 101 is delivered to
			// main as if the appointment screen had closed; the list must reload to two rows.
			post("/front/reserve/cancleReserve.html", "orderId", hib);
			shadowOf(main).receiveResult(started[0], 101, null);
			waitRows(list, 2);
		} finally {
			clock(0);
		}
	}

	@Test
	public void appointmentScreensStopWaitingWhenNothingComes() throws Exception {
		newBaby(2, "1");
		MainActivity main = open(MainActivity.class, new Intent());
		// The first server replies status 1 with a message; the list must show it as a toast and
		// drop its progress dialog.
		try (AutoCloseable server = answering("{\"status\":\"1\",\"msg\":\"请先绑定宝宝\"}")) {
			tap((ListView) main.findViewById(R.id.menuList), 1);
			waitUntil(() -> "请先绑定宝宝".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows());
		}
		try (AutoCloseable offline = answering(null)) {
			for (Class<? extends Activity> screen : new Class[] { AppointmentFragment.class, AppointOrderFragment.class }) {
				// Cleared so an earlier toast cannot satisfy the wait for this screen.
				ShadowToast.reset();
				open(screen, new Intent().putExtra("orderid", "1"));
				waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows());
			}
		}
	}

	@Test
	public void anAppointmentShowsItsDayAndIsCancelled() throws Exception {
		newBaby(2, "1");
		LocalDate day = workday(LocalDate.now(), 2);
		AppointmentFragment screen = openOrder(AppointmentFragment.class, reserve("5", day));
		assertEquals("Hib疫苗第1剂", text(screen, R.id.tv_vacc_name));
		assertEquals(HOSPITAL1, text(screen, R.id.tv_place_text));
		// getDayOfWeek values run 1 for Monday to 7 for Sunday, so a Wednesday picks the third
		// character.
		assertEquals(day + "     星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1),
				text(screen, R.id.my_reservation_time_textView));
		assertEquals(String.valueOf(daysTo(day)), text(screen, R.id.tv_last_days));
		// Cancelling must finish the screen with result 101, show a toast and empty the stub's
		// list.
		screen.findViewById(R.id.bt_change).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(101, shadowOf(screen).getResultCode());
		assertEquals(0, count());
	}

	@Test
	public void appointmentOfTodayOfAPastDayAndAnUnknownOne() throws Exception {
		newBaby(2, "1");
		LocalDate day = workday(LocalDate.now(), 1);
		String id = reserve("5", day);
		try {
			clock(daysTo(day));
			AppointmentFragment screen = openOrder(AppointmentFragment.class, id);
			// On the day itself the countdown reads 0 and cancelling is hidden.
			assertEquals("0", text(screen, R.id.tv_last_days));
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_change).getVisibility());

			// A day later the reservation is expired: the dialog's OK finishes with 101 and the
			// stub holds none.
			clock(daysTo(day) + 1);
			screen = openOrder(AppointmentFragment.class, id);
			assertEquals("该预约已过期", dialogText(R.id.tv_msg));
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitUntil(screen::isFinishing);
			assertEquals(101, shadowOf(screen).getResultCode());
			assertEquals(0, count());
		} finally {
			clock(0);
		}
		// Order id 0 matches no reservation, and OK closes the screen.
		AppointmentFragment unknown = openOrder(AppointmentFragment.class, "0");
		assertEquals("暂无预约", dialogText(R.id.tv_msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(true, unknown.isFinishing());
	}

	@Test
	public void queueNumberOnTheDay() throws Exception {
		newBaby(2, "1");
		LocalDate day = workday(LocalDate.now(), 1);
		String id = reserve("5", day);
		try {
			clock(daysTo(day));
			AppointOrderFragment screen = openOrder(AppointOrderFragment.class, id);
			// Expected queue values are read back from the stub rather than fixed.
			JSONObject r = post("/front/reserve/getReserve.html", "orderId", id).getJSONObject("reserve");
			assertEquals(r.getString("yourNo"), text(screen, R.id.tv_yourno));
			assertEquals("排在您前面还有" + r.getString("waitNumber") + "人", text(screen, R.id.my_reservation_time_textView));
			assertEquals("请08:00-09:00前往医院", text(screen, R.id.tv_last_time));
			assertEquals("Hib疫苗第1剂", text(screen, R.id.tv_vaccinated_text));
			assertEquals(HOSPITAL1, text(screen, R.id.tv_place_text));
		} finally {
			clock(0);
		}
	}

	private static void checkDetails(Intent intent, String title, String price) {
		AppointDetailFragment d = open(AppointDetailFragment.class, intent);
		assertEquals(title, text(d, R.id.activity_title));
		assertEquals(price, text(d, R.id.tv_price));
		// Only Hib has its effect, advantage and welfare fields checked.
		if (title.startsWith("Hib")) {
			assertEquals("预防b型流感嗜血杆菌引起的脑膜炎、肺炎", text(d, R.id.tv_effect));
			assertEquals("进口结合疫苗", text(d, R.id.tv_advantage));
			assertEquals("自费疫苗（二类）", text(d, R.id.tv_welfare));
		}
	}

	@Test
	public void vaccineDetailsFromThePlanAndFromAnAppointment() throws Exception {
		newBaby(2, "1");
		LocalDate day = workday(LocalDate.now(), 2);
		String[] orders = { reserve("5", day), reserve("4", day) };
		VaccinationActivity plan = open(VaccinationActivity.class, new Intent());
		ListView list = (ListView) plan.findViewById(R.id.vaccination_listview);
		// The plan lists 16 rows; row 5 is Hib dose 1 and row 4 polio dose 1.
		waitRows(list, 16);
		row(list, 5).findViewById(R.id.tv_vacc).performClick();
		checkDetails(nextStarted(plan), "Hib疫苗第1剂", "￥128.0");
		row(list, 4).findViewById(R.id.tv_vacc).performClick();
		checkDetails(nextStarted(plan), "脊灰疫苗第1剂", "免费");
		// From an appointment the Hib price shows as ￥128, while from the plan it shows ￥128.0.
		String[][] expect = { { "Hib疫苗第1剂", "￥128" }, { "脊灰疫苗第1剂", "免费" } };
		for (int i = 0; i < 2; i++) {
			AppointmentFragment screen = openOrder(AppointmentFragment.class, orders[i]);
			screen.findViewById(R.id.tv_vacc_name).performClick();
			checkDetails(nextStarted(screen), expect[i][0], expect[i][1]);
		}
	}
}
