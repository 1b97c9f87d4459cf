/*
 * Tests the main screen. It covers the baby strip (selection, lock mark, head images, long-press
 * routing and adding a baby), a missing user or baby, banner timing and clicks, menu navigation,
 * daily sign-in and the points page. bind sends the request through the app's own
 * SendTopicAsyncTask, as a multipart post that can carry a photo, and other test classes reuse it.
 * A baby bound with a vaccine code comes back with a babyId, and one without a code comes back as
 * a waiting request with a requestId. home clears the selection to the first baby before opening
 * MainActivity, so each test starts from the same state.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qualeza.babygood.Fragment.AddBabyFragment;
import com.qualeza.babygood.Fragment.AppointmentListFragment;
import com.qualeza.babygood.Fragment.AroundHospitalFragment;
import com.qualeza.babygood.Fragment.BabyInformationFragment;
import com.qualeza.babygood.Fragment.CloudCardFragment;
import com.qualeza.babygood.Fragment.FamilyArchivesFragment;
import com.qualeza.babygood.Fragment.IndexFragment;
import com.qualeza.babygood.Fragment.IntegralRuleFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.Fragment.UnbindBabyInformationFragment;
import com.qualeza.babygood.activity.MyPointsActivity;
import com.qualeza.babygood.utils.SendTopicAsyncTask;
import com.qualeza.babygood.utils.SharedPreferencesUtils;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.babygood.webview.BannetWebView;
import com.qualeza.babygood.webview.PointsShopWebView;

public class HomeTest extends AppTestBase {

	/** Binds a baby as the parent's phone would (multipart, optional photo); a code binds it at once. */
	static JSONObject bind(String phone, String name, String sex, String code, boolean photo) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// The task reads the full endpoint from the "url" entry, and the rest are form fields. The
		// birthday is always five months ago, which the record tests assert.
		p.put("url", Config.INTENTURL + Config.babyBinding);
		p.put("phone", phone);
		p.put("userType", "1");
		p.put("hospitalId", "1");
		p.put("babyName", name);
		p.put("sex", sex);
		p.put("birthday", LocalDate.now().minusMonths(5).toString());
		p.put("vaccineCode", code);
		// The handler runs on the main looper and puts the reply in this one-element array, which
		// the wait below polls until it is set.
		final String[] answer = new String[1];
		// With photo, a blank 60x60 bitmap is turned into bytes and sent; otherwise no image goes
		// with the request.
		byte[] image = photo ? ToolsUtils.Bitmap2Bytes(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) : null;
		new SendTopicAsyncTask(RuntimeEnvironment.getApplication(), p, image, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				answer[0] = (String) m.obj;
			}
		}, 3).execute("");
		waitUntil(() -> answer[0] != null);
		// Callers read babyId, requestId or userId from the parsed reply.
		return new JSONObject(answer[0]);
	}

	static MainActivity home(String userId) {
		Config.USERID = userId;
		// Resetting to 0 makes the home screen select its first baby on load.
		Config.BABY_POSITION = 0;
		return open(MainActivity.class, new Intent());
	}

	static ViewGroup rows(MainActivity m) {
		// Each child of mainLayout is one baby row; row finds a view inside the i-th child.
		return (ViewGroup) m.findViewById(R.id.mainLayout);
	}

	private static View row(MainActivity m, int i, int id) {
		return rows(m).getChildAt(i).findViewById(id);
	}

	private static int resId(View image) {
		// Compares a head image by the resource it was created from, so it applies only to
		// placeholder images, not to loaded photos.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeListsBabiesAndSelects() throws Exception {
		String phone = RegistrationTest.newPhone();
		// Creates a bound baby, a waiting baby and a bound baby with a photo, in that order.
		JSONObject bound = bind(phone, "哥哥", "男", "H" + phone, false);
		JSONObject waiting = bind(phone, "妹妹", "女", "", false);
		bind(phone, "弟弟", "男", "P" + phone, true);
		MainActivity m = home(bound.getString("userId"));
		// The selected first row has a blue name, a visible selection mark and lock, and the boy
		// head. The waiting row has a black name, no mark, no lock and the girl head.
		waitUntil(() -> rows(m).getChildCount() == 3);
		assertEquals("哥哥", ((TextView) row(m, 0, R.id.itemName)).getText().toString());
		assertEquals(Color.BLUE, ((TextView) row(m, 0, R.id.itemName)).getCurrentTextColor());
		assertEquals(View.VISIBLE, row(m, 0, R.id.iv_selected).getVisibility());
		assertEquals(View.VISIBLE, row(m, 0, R.id.lockUser).getVisibility());
		assertEquals(R.drawable.boy_head, resId(row(m, 0, R.id.itemImage)));
		assertEquals(Color.BLACK, ((TextView) row(m, 1, R.id.itemName)).getCurrentTextColor());
		assertEquals(View.GONE, row(m, 1, R.id.iv_selected).getVisibility());
		assertEquals(View.GONE, row(m, 1, R.id.lockUser).getVisibility());
		assertEquals(R.drawable.girl_head, resId(row(m, 1, R.id.itemImage)));
		waitUntil(() -> ((ImageView) row(m, 2, R.id.itemImage)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Loading selects the first baby, so Config holds its babyId with no request id, and the
		// phone is stored in the preferences.
		assertEquals(bound.getString("babyId"), Config.BABYID);
		assertNull(Config.BABY_REQUESTID);
		assertEquals(phone, SharedPreferencesUtils.getInstance(m).getData("phone"));

		// Tapping the waiting baby's image selects it: Config switches to its requestId, BABYID is
		// cleared, the position becomes 1 and the highlight moves.
		row(m, 1, R.id.itemImage).performClick();
		assertEquals(waiting.getString("requestId"), Config.BABY_REQUESTID);
		assertNull(Config.BABYID);
		assertEquals(1, Config.BABY_POSITION);
		assertEquals(Color.BLACK, ((TextView) row(m, 0, R.id.itemName)).getCurrentTextColor());
		assertEquals(View.GONE, row(m, 0, R.id.iv_selected).getVisibility());
		assertEquals(Color.BLUE, ((TextView) row(m, 1, R.id.itemName)).getCurrentTextColor());
		assertEquals(View.VISIBLE, row(m, 1, R.id.iv_selected).getVisibility());
	}

	@Test
	public void longPressOpensRecordsAndResultReloads() throws Exception {
		String phone = RegistrationTest.newPhone();
		JSONObject bound = bind(phone, "甲", "男", "L" + phone, false);
		JSONObject waiting = bind(phone, "乙", "女", "", false);
		MainActivity m = home(bound.getString("userId"));
		waitUntil(() -> rows(m).getChildCount() == 2);
		// A long press sends each kind of row to its own screen, as the family-archives list does.
		row(m, 0, R.id.itemImage).performLongClick();
		IntentForResult info = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(BabyInformationFragment.class.getName(), info.intent.getComponent().getClassName());
		assertEquals(bound.getString("babyId"), info.intent.getStringExtra("babyid"));
		row(m, 1, R.id.itemImage).performLongClick();
		IntentForResult unbind = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(UnbindBabyInformationFragment.class.getName(), unbind.intent.getComponent().getClassName());
		assertEquals(waiting.getString("requestId"), unbind.intent.getStringExtra("requestid"));

		// A baby added on the server shows only after result 123 from the unbind screen triggers a
		// reload.
		bind(phone, "丙", "女", "", false);
		shadowOf(m).receiveResult(unbind.intent, 123, null);
		waitUntil(() -> rows(m).getChildCount() == 3);

		// The add image finishes home and starts the add screen, which hides the phone and parents
		// sections for a user who is already known.
		m.findViewById(R.id.addItemImage).performClick();
		Intent next = nextStarted(m);
		assertEquals(AddBabyFragment.class.getName(), next.getComponent().getClassName());
		assertTrue(m.isFinishing());
		AddBabyFragment add = open(AddBabyFragment.class, next);
		assertEquals(View.GONE, add.findViewById(R.id.userPhone).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.parentsLayout).getVisibility());
		((EditText) add.findViewById(R.id.userName)).setText("丁");
		((RadioButton) add.findViewById(R.id.boy)).setChecked(true);
		RegistrationTest.pickDate(add, R.id.bron, LocalDate.now().minusMonths(1));
		add.findViewById(R.id.map).performClick();
		// The picker reply, with result code 101, sets hospital 2.
		shadowOf(add).receiveResult(nextStarted(add), 101, new Intent().putExtra("hospitalid", "2").putExtra("hospital", "闸北区妇幼保健院"));
		add.findViewById(R.id.see).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		// After submitting, the server must list four babies for this user.
		assertEquals(4, post("/front/user/getLocalBabyList.html", "userId", Config.USERID).getJSONArray("babys").length());
	}

	@Test
	public void withoutUserOrBabyTheHomeSaysSoAndStopsWaiting() throws Exception {
		// With no user, only a toast is expected.
		home(null);
		assertEquals("没有注册用户", ShadowToast.getTextOfLatestToast());
		JSONObject only = bind(RegistrationTest.newPhone(), "独", "女", "", false);
		// Deleting the only request leaves a user with no baby. The home screen must say so and
		// leave no wait dialog showing.
		post("/front/baby/deleteRequestBaby.html", "requestId", only.getString("requestId"));
		home(only.getString("userId"));
		waitUntil(() -> "没有查询到宝宝信息".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(noDialogShows());
		// Inside this block the test expects a success reply with no babys list, and the wait
		// dialog must still close.
		try (AutoCloseable server = answering("{\"status\":\"0\",\"msg\":\"查询成功\"}")) {
			home(only.getString("userId"));
			waitUntil(AppTestBase::noDialogShows);
		}
	}

	@Test
	public void aQuickReturnKeepsOneBannerTimer() throws Exception {
		Config.USERID = bind(RegistrationTest.newPhone(), "轮播", "女", "", false).getString("userId");
		Config.BABY_POSITION = 0;
		// After pause and resume, the pager must have turned exactly one page within 3.5 s. Pages
		// turn more than 2.5 s apart, as bannersTurnAndOpen checks, so a second timer would add a
		// turn.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		ViewPager vp = c.get().findViewById(R.id.vp_main);
		waitUntil(() -> vp.getAdapter() != null);
		Object first = vp.getAdapter();
		c.pause().resume();
		// Comparing by identity with the first adapter detects the reload that resume starts.
		waitUntil(() -> vp.getAdapter() != first);
		int from = vp.getCurrentItem();
		long end = System.currentTimeMillis() + 3500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(from + 1, vp.getCurrentItem());
	}

	@Test
	public void menuSwitchesScreens() throws Exception {
		String phone = RegistrationTest.newPhone();
		MainActivity m = home(bind(phone, "菜单", "男", "M" + phone, false).getString("userId"));
		ListView menu = m.findViewById(R.id.menuList);
		Class<?>[] screens = { IndexFragment.class, AppointmentListFragment.class, CloudCardFragment.class,
				FamilyArchivesFragment.class };
		String[] titles = { "首页", "我的预约", "云病历本", "家庭档案" };
		// Each screen is reached from a different one. Idling commits the fragment before its
		// class and title are checked.
		for (int i : new int[] { 2, 3, 1, 0 }) {
			menu.performItemClick(null, i, i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[i], m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
			assertEquals(titles[i], ((TextView) m.findViewById(R.id.activity_title)).getText().toString());
		}
		// Quick clicks with no idling in between: once the dialogs close, the last click, item 0,
		// must leave the index screen showing.
		for (int i : new int[] { 1, 3, 0 }) {
			menu.performItemClick(null, i, i);
		}
		waitUntil(AppTestBase::noDialogShows);
		assertEquals(IndexFragment.class, m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		// Item 4 starts the nearby-hospital screen with isFromMain true, and a fromFamily intent
		// opens on family archives.
		menu.performItemClick(null, 4, 4);
		Intent around = nextStarted(m);
		assertEquals(AroundHospitalFragment.class.getName(), around.getComponent().getClassName());
		assertTrue(around.getBooleanExtra("isFromMain", false));
		MainActivity family = open(MainActivity.class, new Intent().putExtra("fromFamily", true));
		assertEquals(FamilyArchivesFragment.class,
				family.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		m.findViewById(R.id.menu_backlayout).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void dailySignIn() throws Exception {
		String phone = RegistrationTest.newPhone();
		String user = bind(phone, "签到", "女", "", false).getString("userId");
		MainActivity m = home(user);
		View sign = m.findViewById(R.id.tv_qiandao);
		View points = m.findViewById(R.id.tv_jifen);
		// The sign-in button appears after loading. A click hides it and shows the points view
		// with a 1000 ms animation.
		waitUntil(() -> sign.getVisibility() == View.VISIBLE);
		sign.performClick();
		waitUntil(() -> sign.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, points.getVisibility());
		assertEquals(1000, shadowOf(points).getAnimations().get(0).getDuration());
		// 25 is the 20 points for registering plus 5 for signing in, and the latest record has
		// type 1 and 5 points.
		assertEquals("25", post("/front/integral/getUserIntegral.html", "userId", user).getString("integral"));
		JSONObject last = post("/front/integral/getIntegralRecords.html", "userId", user).getJSONArray("recordList")
				.getJSONObject(0);
		assertEquals(1, last.getInt("type"));
		assertEquals("5", last.getString("integral"));
	}

	@Test
	public void signInAlreadyDoneShowsTheMessage() throws Exception {
		String phone = RegistrationTest.newPhone();
		String user = bind(phone, "又签", "女", "", false).getString("userId");
		MainActivity m = home(user);
		View sign = m.findViewById(R.id.tv_qiandao);
		waitUntil(() -> sign.getVisibility() == View.VISIBLE);
		// Signing in on the server after the button shows makes the click get the
		// already-signed-in toast. The button stays, and the points view stays hidden.
		post("/front/integral/signedIn.html", "userId", user);
		sign.performClick();
		waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, sign.getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.tv_jifen).getVisibility());
	}

	@Test
	public void bannersTurnAndOpen() throws Exception {
		String phone = RegistrationTest.newPhone();
		MainActivity m = home(bind(phone, "广告", "女", "", false).getString("userId"));
		ViewPager vp = m.findViewById(R.id.vp_main);
		waitUntil(() -> vp.getAdapter() != null);
		// The first page shows at 0 and turns to 1 only after more than 2.5 s.
		long shown = System.currentTimeMillis();
		assertEquals(0, vp.getCurrentItem());
		waitUntil(() -> vp.getCurrentItem() == 1);
		assertTrue(System.currentTimeMillis() - shown > 2500);
		// The view tagged 1 opens the banner page with id=2. After moving to item 3, the view
		// tagged 0 opens MyPointsActivity.
		vp.findViewWithTag(1).performClick();
		Intent web = nextStarted(m);
		assertEquals(BannetWebView.class.getName(), web.getComponent().getClassName());
		BannetWebView page = open(BannetWebView.class, web);
		assertEquals(Config.INTENTURL + "/front/banner/page.html?id=2",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		vp.setCurrentItem(3);
		vp.findViewWithTag(0).performClick();
		assertEquals(MyPointsActivity.class.getName(), nextStarted(m).getComponent().getClassName());
	}

	@Test
	public void myPoints() throws Exception {
		String phone = RegistrationTest.newPhone();
		String user = bind(phone, "积分", "男", "", false).getString("userId");
		post("/front/integral/signedIn.html", "userId", user);
		Config.USERID = user;
		MyPointsActivity a = open(MyPointsActivity.class, new Intent());
		ListView list = a.findViewById(R.id.mypoints_listview);
		TextView total = a.findViewById(R.id.tv_points);
		// The list holds three entries and the records are read from position 1, so position 0 is
		// not a record row. The total of 25 shows the 5 from signing in and the 20 from
		// registering.
		waitUntil(() -> list.getCount() == 3 && "25".equals(total.getText().toString()));
		JSONArray records = post("/front/integral/getIntegralRecords.html", "userId", user).getJSONArray("recordList");
		String[] kinds = { "签到", "新注册" };
		String[] added = { "+5", "+20" };
		for (int i = 0; i < 2; i++) {
			// optTime is epoch milliseconds, formatted in the default time zone to the minute. The
			// records are listed newest first: sign-in +5, then registration +20.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(Long.parseLong(records.getJSONObject(i).getString("optTime"))));
			assertEquals(kinds[i] + "\n" + time + "\n" + added[i] + "\n", texts(list.getAdapter().getView(i + 1, null, list)));
		}
		// The rules page must contain the title and its first rule, and the shop page must load
		// with this user's id.
		a.findViewById(R.id.rules).performClick();
		Activity rules = open(IntegralRuleFragment.class, nextStarted(a));
		assertTrue(texts(rules.getWindow().getDecorView()).contains("积分规则\n1. 注册成功即可获得积分。"));
		a.findViewById(R.id.tv_shop).performClick();
		Activity shop = open(PointsShopWebView.class, nextStarted(a));
		assertEquals(Config.INTENTURL + "/front/integral/shop.html?userId=" + user,
				shadowOf((WebView) shop.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
