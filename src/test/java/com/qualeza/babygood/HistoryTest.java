/*
 * Tests vaccination history. From the plan list, a past shot is added through AddVaccActivity, and
 * it must appear as done in the plan and as the first history row. The add form refuses a missing
 * unit and out-of-range dates, and it stays open when the server reports a failure. The cloud-card
 * grid opens history only while a bound baby is selected. In the rows tested here, missing values
 * show as "--", and only a dated row has the normal background and opens details.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.AddVaccActivity;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.Fragment.VaccDetailsActivity;
import com.qualeza.babygood.activity.VaccHistoryActivity;
import com.qualeza.babygood.activity.VaccinationActivity;

public class HistoryTest extends BabyTestBase {

	/**
	 * Opens the date popup, sets the DatePicker and confirms. The popup must close even when the
	 * date is refused.
	 */
	private static void choose(AddVaccActivity add, LocalDate date) {
		add.findViewById(R.id.flayout_time).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((DatePicker) pop.getContentView().findViewById(R.id.datePicker1)).updateDate(date.getYear(),
				date.getMonthValue() - 1, date.getDayOfMonth());
		pop.getContentView().findViewById(R.id.makesure).performClick();
		assertFalse(pop.isShowing());
	}

	private static void type(AddVaccActivity add, int id, String text) {
		((EditText) add.findViewById(id)).setText(text);
	}

	private static ListView history() {
		// The history screen is opened with an empty intent and shows the baby that newBaby stored
		// in Config.
		ListView list = (ListView) open(VaccHistoryActivity.class, new Intent()).findViewById(R.id.lv_vacc_history);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aPastVaccinationIsAddedToTheHistoryAndThePlan() throws Exception {
		newBaby(2, "1");
		VaccinationActivity plan = open(VaccinationActivity.class, new Intent());
		ListView list = (ListView) plan.findViewById(R.id.vaccination_listview);
		// A two-month baby's plan has 16 rows. Tapping row 2 starts AddVaccActivity for the
		// vaccine that the history row checks later.
		waitRows(list, 16);
		tap(list, 2);
		Intent go = nextStarted(plan);
		AddVaccActivity add = open(AddVaccActivity.class, go);
		LocalDate when = LocalDate.now().minusDays(10);
		choose(add, when);
		assertEquals(when.toString(), text(add, R.id.et_vacc_time));
		type(add, R.id.et_vacc_company, HOSPITAL1);
		type(add, R.id.et_vacc_num, "V123");
		type(add, R.id.et_vacc_which, "B456");
		add.findViewById(R.id.btn_submit).performClick();
		waitUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Returning the add screen's result code and intent to the plan must turn row 2's status
		// into the done text.
		shadowOf(plan).receiveResult(go, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitUntil(() -> "已接种".equals(text(row(list, 2), R.id.status)));

		View row = row(history(), 0);
		assertEquals(when.toString(), text(row, R.id.tv_time));
		assertEquals("卡介苗第1剂", text(row, R.id.tv_vacc));
		assertEquals(HOSPITAL1, text(row, R.id.tv_hospital));
		assertEquals("V123", text(row, R.id.tv_vacc_num));
		assertEquals("B456", text(row, R.id.tv_vacc_pici));
	}

	@Test
	public void theFormChecksUnitAndDateAndStaysOpenWhenRefused() throws Exception {
		newBaby(2, "1");
		AddVaccActivity add = open(AddVaccActivity.class, new Intent().putExtra("vaccine", "卡介苗第1剂"));
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入接种单位", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Tomorrow and seven years back both get the same toast and leave the date field empty.
		// Resetting the toasts lets each round see its own toast.
		for (LocalDate refused : new LocalDate[] { LocalDate.now().plusDays(1), LocalDate.now().minusYears(7) }) {
			ShadowToast.reset();
			choose(add, refused);
			assertEquals("宝宝年龄超限，请重新选择出生日期.", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(add, R.id.et_vacc_time));
		}
		choose(add, LocalDate.now());
		assertEquals(LocalDate.now().toString(), text(add, R.id.et_vacc_time));
		type(add, R.id.et_vacc_company, HOSPITAL1);
		// Within this block the test expects the add request to fail with status 1. The screen
		// must show the returned message and stay open.
		try (AutoCloseable server = answering("{\"status\":\"1\",\"msg\":\"添加失败\"}")) {
			add.findViewById(R.id.btn_submit).performClick();
			waitUntil(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(add.isFinishing());
	}

	@Test
	public void cloudCardOpensTheHistoryOfTheSelectedBaby() throws Exception {
		newBaby(2, "1");
		MainActivity main = open(MainActivity.class, new Intent());
		// Menu item 2 is the cloud-card screen. Idling the main looper lets the fragment appear
		// before its grid is looked up.
		tap((ListView) main.findViewById(R.id.menuList), 2);
		shadowOf(Looper.getMainLooper()).idle();
		GridView cards = (GridView) main.findViewById(R.id.cloud_case_card_gridView);
		// Card 0 opens history and card 1 only shows a toast. With BABYID cleared, card 0 warns
		// that no baby is bound and starts nothing.
		tap(cards, 0);
		assertEquals(VaccHistoryActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		tap(cards, 1);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		Config.BABYID = null;
		tap(cards, 0);
		assertEquals("当前宝宝没有绑定,请去线下社区绑定", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void historyRowsAndTheDetailsOfADatedOne() throws Exception {
		newBaby(2, "1");
		// One record has a date but no code or batch, and the other has a code and batch but no
		// date.
		record("乙肝疫苗第1剂", "2026-01-05", "", "");
		record("卡介苗第1剂", "", "C9", "B9");
		ListView list = history();
		assertEquals(2, list.getAdapter().getCount());
		// Expected texts in list order, with "--" for missing values. The baby line combines the
		// name, sex and two months set by newBaby.
		String[][] rows = { { "2026-01-05", "乙肝疫苗第1剂", "--", "--" }, { "--", "卡介苗第1剂", "C9", "B9" } };
		int[] backgrounds = { R.drawable.vacc_background, R.drawable.vacc_background_gray };
		for (int i = 0; i < 2; i++) {
			View row = row(list, i);
			assertEquals(rows[i][0], text(row, R.id.tv_time));
			assertEquals("小明   男   2个月", text(row, R.id.tv_baby));
			assertEquals(HOSPITAL1, text(row, R.id.tv_hospital));
			assertEquals(rows[i][1], text(row, R.id.tv_vacc));
			assertEquals(rows[i][2], text(row, R.id.tv_vacc_num));
			assertEquals(rows[i][3], text(row, R.id.tv_vacc_pici));
			assertEquals(backgrounds[i], resId(row.findViewById(R.id.rl_color).getBackground()));
		}
		// The list's context is the history activity, whose started intents are read below.
		VaccHistoryActivity screen = (VaccHistoryActivity) list.getContext();
		// The undated row starts nothing. The dated row opens details with the same date, hospital
		// and dashes.
		tap(list, 1);
		assertNull(nextStarted(screen));
		tap(list, 0);
		VaccDetailsActivity details = open(VaccDetailsActivity.class, nextStarted(screen));
		assertEquals("2026-01-05", text(details, R.id.tv_vacc_time));
		assertEquals(HOSPITAL1, text(details, R.id.tv_vacc_company));
		assertEquals("--", text(details, R.id.tv_vacc_num));
		assertEquals("--", text(details, R.id.tv_vacc_which));
	}
}
