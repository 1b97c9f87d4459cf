/*
 * Exercises the hospital screens under Robolectric, opening each activity with AppTestBase's open
 * and following each started intent into the next screen with nextStarted. The hospital picker
 * behaves two ways. Opened plainly, a row tap sets result code 101 with the hospital id and name,
 * then finishes. Opened with isFromMain, a row tap starts the map view and sets no result. Lists
 * are compared as text gathered by texts, so each expected string spells out the rows' visible
 * texts, each followed by a newline.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.AroundHospitalFragment;
import com.qualeza.babygood.Fragment.HospitaDetaillFragment;
import com.qualeza.babygood.Fragment.HospitalFragmentMap;
import com.qualeza.babygood.Fragment.HospitalFragmentMapView;
import com.qualeza.babygood.Fragment.MainActivity;

public class HospitalScreensTest extends AppTestBase {

	/**
	 * Finds the hospital list and blocks until it shows at least one row; rows are not there right
	 * after open, so reading or tapping earlier would see an empty list.
	 */
	private static ListView loadedList(Activity a) {
		final ListView lv = (ListView) a.findViewById(R.id.activity_parenting_news_list_listView);
		waitUntil(() -> lv.getChildCount() > 0);
		return lv;
	}

	/**
	 * Clicks the row at a visible index, passing that index as both position and id; it equals the
	 * adapter position only while the list is scrolled to its top, as it is here just after
	 * loading.
	 */
	private static void tap(ListView lv, int position) {
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	@Test
	public void nearbyHospitalTapReturnsIt() {
		AroundHospitalFragment a = open(AroundHospitalFragment.class, new Intent());
		ListView lv = loadedList(a);
		// Four rows, each with a name, a grade or type, and a 详情 label; the second row is the one
		// tapped below.
		assertEquals("虹口区社区卫生服务中心\n社区卫生服务中心\n详情\n闸北区妇幼保健院\n二级甲等\n详情\n"
				+ "杨浦区社区卫生服务中心\n社区卫生服务中心\n详情\n浦东新区预防接种门诊\n一级甲等\n详情\n", texts(lv));
		// The loading dialog must already be closed once rows show.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(lv, 1);
		// In plain mode a pick returns code 101, with the id under the lowercase key hospitalid
		// and the name under hospital, then the picker finishes.
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("hospitalid"));
		assertEquals("闸北区妇幼保健院", shadowOf(a).getResultIntent().getStringExtra("hospital"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void mainMenuHospitalsOpenTheMapScreen() {
		MainActivity main = open(MainActivity.class, new Intent());
		ListView menu = (ListView) main.findViewById(R.id.menuList);
		// Menu entry 4 starts the picker with isFromMain set, which changes what a row tap does on
		// the next screen.
		tap(menu, 4);
		Intent around = nextStarted(main);
		assertTrue(around.getBooleanExtra("isFromMain", false));
		AroundHospitalFragment a = open(AroundHospitalFragment.class, around);
		tap(loadedList(a), 2);
		// Opened from the main menu, a row tap keeps the picker open and starts the map view
		// instead of returning a result.
		assertFalse(a.isFinishing());
		Intent map = nextStarted(a);
		assertEquals(HospitalFragmentMapView.class.getName(), map.getComponent().getClassName());
		HospitalFragmentMapView view = open(HospitalFragmentMapView.class, map);
		assertEquals("医院地图", ((TextView) view.findViewById(R.id.activity_title)).getText().toString());
		assertEquals(View.VISIBLE, view.findViewById(R.id.bmapView).getVisibility());
		// The back layout closes the map screen.
		view.findViewById(R.id.menu_backlayout).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void detailArrowShowsTheHospital() {
		AroundHospitalFragment a = open(AroundHospitalFragment.class, new Intent());
		// The arrow inside the third row opens the detail screen on its own click; the detail
		// intent uses the camel-case key hospitalId, unlike the picker's result key.
		loadedList(a).getChildAt(2).findViewById(R.id.iv_go).performClick();
		Intent it = nextStarted(a);
		assertEquals("3", it.getStringExtra("hospitalId"));
		final HospitaDetaillFragment d = open(HospitaDetaillFragment.class, it);
		// Detail data loads behind a progress dialog, so the page is read only after that dialog
		// closes; the text includes the 返回 back label and the hospital name twice.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("返回\n杨浦区社区卫生服务中心\n杨浦区社区卫生服务中心\n社区卫生服务中心\n地址\n上海市杨浦区控江路300号\n"
				+ "电话\n021-65550003\n医院简介\n社区预防接种门诊，周二、周四、周六开诊。\n", texts(d.getWindow().getDecorView()));
	}

	@Test
	public void detailOfAnUnknownHospitalSaysSo() {
		// An id the server does not know yields a toast and leaves the address field empty.
		Intent it = new Intent().putExtra("hospitalId", "999").putExtra("hospitalName", "某医院");
		HospitaDetaillFragment d = open(HospitaDetaillFragment.class, it);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("医院不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) d.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void areaHospitalsReturnOrOpenTheMap() throws Exception {
		HospitalFragmentMap a = open(HospitalFragmentMap.class, new Intent());
		ListView lv = loadedList(a);
		String rows = texts(lv);
		// The area list holds only some hospitals, with address lines after the names; the Pudong
		// entry from the nearby list must be absent. On failure, the message argument shows the
		// actual rows.
		assertTrue(rows, rows.contains("虹口区社区卫生服务中心\n上海市虹口区欧阳路100号")
				&& rows.contains("杨浦区社区卫生服务中心") && !rows.contains("浦东"));
		tap(lv, 0);
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("hospitalid"));
		assertEquals("虹口区社区卫生服务中心", shadowOf(a).getResultIntent().getStringExtra("hospital"));

		// The same screen with isFromMain: a tap opens the map view and leaves the result intent
		// null.
		HospitalFragmentMap fromMain = open(HospitalFragmentMap.class, new Intent().putExtra("isFromMain", true));
		tap(loadedList(fromMain), 1);
		assertEquals(HospitalFragmentMapView.class.getName(), nextStarted(fromMain).getComponent().getClassName());
		assertNull(shadowOf(fromMain).getResultIntent());

		// With the server answering status 1 and a message, the screen must toast that message and
		// close its loading dialog rather than leave it open.
		try (AutoCloseable server = answering("{\"status\":\"1\",\"msg\":\"暂无医院\"}")) {
			open(HospitalFragmentMap.class, new Intent());
			waitUntil(() -> "暂无医院".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows());
		}
	}
}
