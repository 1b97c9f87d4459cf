/*
 * Covers the appointment-change calendar, the doctor schedule, the followed-hospitals pager, the
 * evaluation list and the inoculation screens. Calendar tests first step the shown month to August
 * 2015 with the arrow buttons. They then tap cells by grid index and read the resulting tip from
 * the latest dialog. ShadowDialog is reset before each tap, so a null tip means the tap opened no
 * dialog at all.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.qualeza.babygood.Fragment.DoctorScheduleFragment;
import com.qualeza.babygood.Fragment.InoculationFileFragment;
import com.qualeza.babygood.Fragment.VaccineConfirmFragment;
import com.qualeza.babygood.activity.AboutChangeActivity;
import com.qualeza.babygood.activity.MyAttentionHospitalActivity;
import com.qualeza.babygood.activity.MyEvaluationActivity;

public class MoreScreensTest extends AppTestBase {

	/** Moves the calendar with its arrows to August 2015, the month its appointable dates are in. */
	private static GridView calendarAtAugust2015(AboutChangeActivity a) {
		// The label reads like 2016年03月 followed by a tab; splitting on 年 and 月 gives year and
		// month. For 2016年03月 the count is (2016 - 2015) * 12 + 3 - 8 = 7 clicks back. A month
		// before August 2015 gives a negative count and no clicks.
		TextView month = (TextView) a.findViewById(R.id.tv_month);
		String[] shown = month.getText().toString().split("[年月]");
		int steps = (Integer.parseInt(shown[0]) - 2015) * 12 + Integer.parseInt(shown[1]) - 8;
		for (int i = 0; i < steps; i++) {
			a.findViewById(R.id.left_img).performClick();
		}
		// One step forward and one back leaves the month unchanged but ensures the arrow handlers
		// have run at least once, which matters when no step was needed.
		a.findViewById(R.id.right_img).performClick();
		a.findViewById(R.id.left_img).performClick();
		assertEquals("2015年08月\t", month.getText().toString());
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		// Runs the main-thread tasks still queued so the grid's cells are built and tagged before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	/** The cell of a day of August 2015 (its 1st is a Saturday, weeks start on Monday). */
	private static TextView tapDay(GridView grid, int day) {
		// Clears the last dialog so dialogTip reports only what this tap opened.
		ShadowDialog.reset();
		// August 2015 begins on a Saturday, the sixth column when weeks start on Monday. So the
		// 1st sits at index 5 and day d at 4 + d, e.g. the 28th is cell 32. Indices 0 to 4 are
		// leading cells before the month.
		int p = 4 + day;
		grid.performItemClick(grid.getChildAt(p), p, p);
		return (TextView) grid.getChildAt(p).findViewById(R.id.tvtext);
	}

	private static String dialogTip() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null means no dialog has been shown since the last reset.
		return d == null ? null : ((TextView) d.findViewById(R.id.tips)).getText().toString();
	}

	@Test
	public void reschedulingRefusesADayBeforeTodayAndKeepsNoDay() {
		AboutChangeActivity a = open(AboutChangeActivity.class, new Intent());
		a.findViewById(R.id.appoinement).performClick();
		// Submitting with no day chosen shows an alert and starts no screen.
		assertEquals("请选择预约日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(nextStarted(a));
		GridView grid = calendarAtAugust2015(a);
		StringBuilder ok = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i).findViewById(R.id.tvtext);
			// Appointable cells carry the string true under tag_is_appoint_ok; the expected list
			// is the days offered for that month.
			if ("true".equals(cell.getTag(R.id.tag_is_appoint_ok))) {
				ok.append(((TextView) cell).getText()).append(' ');
			}
		}
		assertEquals("10 11 12 16 17 18 19 20 24 25 26 27 28 ", ok.toString());
		// The 28th is appointable but already past, so the tap is refused with a tip and the cell
		// keeps its blue colour; no day becomes selected, as the second submit confirms.
		TextView cell = tapDay(grid, 28);
		assertEquals("请选择之后的日期", dialogTip());
		assertEquals(Color.BLUE, cell.getCurrentTextColor());
		a.findViewById(R.id.appoinement).performClick();
		assertEquals("请选择预约日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(nextStarted(a));
		DoctorScheduleFragment s = open(DoctorScheduleFragment.class, new Intent());
		String rows = texts(s.findViewById(R.id.doctor_schedule_listView));
		// Each schedule row gives doctor, session and booked count.
		assertTrue(rows, rows.startsWith("李华\n上午\n0人\n") && rows.endsWith("3人\n"));
	}

	@Test
	public void calendarDayChecks() {
		AboutChangeActivity a = open(AboutChangeActivity.class, new Intent());
		GridView grid = calendarAtAugust2015(a);
		// Cell 0 lies before the 1st and must open no dialog; the 9th is a real day that is not
		// appointable.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(dialogTip());
		tapDay(grid, 9);
		assertEquals("请选择可预约日期", dialogTip());
	}

	@Test
	public void attentionTabsAndPagerMoveTogether() {
		MyAttentionHospitalActivity a = open(MyAttentionHospitalActivity.class, new Intent());
		ViewPager pager = (ViewPager) a.findViewById(R.id.activit_bills_viewPager);
		// Two pages, one per tab; the tab text colour and underline view follow the page both when
		// a tab is clicked and when the pager is moved directly.
		assertEquals(2, pager.getAdapter().getCount());
		a.sellOutTextView.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.BLUE, a.sellOutTextView.getCurrentTextColor());
		assertEquals(Color.BLACK, a.purchaseTextView.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.sellOutView.getVisibility());
		assertEquals(View.INVISIBLE, a.purchaseView.getVisibility());
		pager.setCurrentItem(0);
		assertEquals(Color.BLUE, a.purchaseTextView.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.purchaseView.getVisibility());
		assertEquals(View.INVISIBLE, a.sellOutView.getVisibility());
		// Clicking both tabs in turn ends on the first page, so each click sets its page outright
		// rather than toggling.
		a.sellOutTextView.performClick();
		a.purchaseTextView.performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void evaluationRatingReplacesTheButton() {
		MyEvaluationActivity a = open(MyEvaluationActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.myevaluation_listview);
		assertEquals(3, lv.getChildCount());
		View row = lv.getChildAt(1);
		row.findViewById(R.id.evaluation).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The rating dialog offers five choices; item index 3 becomes a rating of 4, index plus
		// one.
		assertEquals(5, shadowOf(d).getItems().length);
		shadowOf(d).clickOnItem(3);
		assertFalse(d.isShowing());
		// Only the rated row swaps its button for stars; the first row keeps its button.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.evaluation).getVisibility());
		RatingBar stars = (RatingBar) row.findViewById(R.id.evaluation_ratingbar);
		assertEquals(View.VISIBLE, stars.getVisibility());
		assertEquals(4f, stars.getRating(), 0f);
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.evaluation).getVisibility());
	}

	@Test
	public void inoculationFileAndVaccinationFeedback() {
		InoculationFileFragment f = open(InoculationFileFragment.class, new Intent());
		ListView lv = (ListView) f.findViewById(R.id.activity_inoculation_file_listView);
		assertEquals(4, lv.getCount());
		String rows = texts(lv);
		assertTrue(rows, rows.contains("上海市虹口区社区服务中心") && rows.contains("白破疫苗") && rows.contains("第3剂"));
		VaccineConfirmFragment v = open(VaccineConfirmFragment.class, new Intent());
		RadioGroup g = (RadioGroup) v.findViewById(R.id.vaccine_confirm_radio_button);
		// The second radio button starts checked.
		assertTrue(((RadioButton) g.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) g.getChildAt(0)).isChecked());
	}
}
